/*
 * Delivers upgrade info as a list with one UpgradeInfoBean per firmware module, or a text error
 * code and message.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * Result of a firmware upgrade information query: one entry per firmware module.
 */
public interface IGetOtaInfoCallback {
    void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans);

    void onFailure(String code, String error);
}
