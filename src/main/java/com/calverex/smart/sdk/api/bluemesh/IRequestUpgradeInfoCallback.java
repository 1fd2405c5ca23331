/*
 * Answers a mesh firmware query with a list of BLEUpgradeBean entries, or with an error code and
 * message.
 */
package com.calverex.smart.sdk.api.bluemesh;

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;

import java.util.ArrayList;

/**
 * Result of a mesh device's firmware upgrade information query.
 */
public interface IRequestUpgradeInfoCallback {
    void onSuccess(ArrayList<BLEUpgradeBean> upgradeBeans);

    void onError(String errorCode, String errorMessage);
}
