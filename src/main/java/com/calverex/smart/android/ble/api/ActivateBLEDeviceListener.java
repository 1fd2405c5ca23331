/*
 * Success and failure calls carry the scanned uuid so results can be matched to the devices
 * submitted. onFinish carries no result of its own.
 */
package com.calverex.smart.android.ble.api;

import com.calverex.smart.sdk.bean.DeviceBean;

/** Hears a batch BLE (beacon) pairing run: each device paired or failed (by uuid), then its end. */
public interface ActivateBLEDeviceListener {
    void onActivateSuccess(String uuid, DeviceBean deviceBean);

    void onActivateFail(String uuid, String code, String msg);

    void onFinish();
}
