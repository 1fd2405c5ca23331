/*
 * View callback that replaces its shown list of device beans.
 */
package com.tuya.smart.android.demo.personal;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface ISharedEditReceivedMemberView {

    void updateList(List<DeviceBean> list);

}
