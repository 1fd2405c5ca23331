/*
 * Reports either an error code with its message or the bean of the added device.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The result of adding a sub device to a mesh.
 */
public interface IAddSubDevCallback {
    void onError(String errorCode, String errorMsg);

    void onSuccess(DeviceBean deviceBean);
}
