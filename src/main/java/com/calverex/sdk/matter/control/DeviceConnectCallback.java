package com.calverex.sdk.matter.control;

import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

/**
 * Sends the DPs once the device pointer is connected, subscribing to the device first if needed.
 */
public class DeviceConnectCallback implements ConnectedDeviceCallback {

    public final ThingMatterController controller;
    public final ThingMatterDeviceBean matterDeviceBean;
    public final DeviceBean dps;
    public final String dpsJson;
    public final IResultCallback callback;

    public DeviceConnectCallback(ThingMatterController controller, ThingMatterDeviceBean matterDeviceBean, DeviceBean dps, String dpsJson, IResultCallback callback) {
        this.controller = controller;
        this.matterDeviceBean = matterDeviceBean;
        this.dps = dps;
        this.dpsJson = dpsJson;
        this.callback = callback;
    }

    @Override
    public void onConnectionFailure(long errorCode, String errorMsg) {
        L.e("thing_matter dp_engine", "get connected device pointer error: " + errorMsg);
        // The numeric error code is passed to the caller as a decimal string.
        callback.onError(String.valueOf(errorCode), errorMsg);
    }

    @Override
    public void onDeviceConnected(long devicePointer) {
        // Subscribing comes before sending so the device's reports are received; once the id is in
        // the controller's subscribed set, later sends skip straight to sending.
        if (controller.mSubscribedDeviceSet.contains(matterDeviceBean.getDevId())) {
            L.i("thing_matter dp_engine", "current device subscribed");
            controller.sendThingDps(devicePointer, dps, dpsJson, callback);
        } else {
            // The new callback keeps the controller's connect callback for the same device, DPs
            // and result callback, and the pointer, so they can be used once the subscription
            // finishes.
            controller.subscribe(devicePointer, matterDeviceBean, new SendDpsCallback(
                    new ThingMatterController.DeviceConnectCallback(controller, matterDeviceBean, dps, dpsJson, callback),
                    devicePointer));
        }
    }

}
