/*
 * Model contract for showing device information as one string or as a list of strings.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.mvp.model.IModel;

public interface DeviceInfoModel extends IModel {
    void showInfo(String info);
    void showInfoList(String[] strings);
}
