/*
 * onQRCodeSuccess hands over the URL of the QR code to show the camera; onActiveSuccess or onError
 * gives the outcome.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

/** Hears a camera pairing run: the QR code for the camera to read, the paired device, or why it failed. */
public interface IThingSmartCameraActivatorListener {
    void onQRCodeSuccess(String qrcodeUrl);

    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(DeviceBean deviceBean);
}
