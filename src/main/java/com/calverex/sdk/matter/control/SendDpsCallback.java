package com.calverex.sdk.matter.control;

import com.calverex.smart.android.common.utils.L;

/**
 * Sends the pending dps once the device subscription has succeeded.
 */
public class SendDpsCallback implements ThingMatterController.OperationCallback {

    /**
     * These fields are exposed publicly so onSuccess can reach the controller, the device and the
     * pending dps.
     */
    public final ThingMatterController.DeviceConnectCallback deviceConnectCallback;
    public final long devicePointer;

    /**
     * constructor
     * @param deviceConnectCallback device connect callback to send dps.
     * @param devicePointer device pointer for connected device.
     */
    public SendDpsCallback(final ThingMatterController.DeviceConnectCallback deviceConnectCallback, final long devicePointer) {
        this.deviceConnectCallback = deviceConnectCallback;
        this.devicePointer = devicePointer;
    }

    /**
     * Called when the subscription succeeds; sends the dps to the device.
     */
    @Override
    public void onSuccess() {
        // The dps are sent only after the subscription succeeds. Any send result goes to the
        // original caller's callback.
        this.deviceConnectCallback.matterController.sendThingDps(this.devicePointer, deviceConnectCallback.deviceBean, deviceConnectCallback.dps, deviceConnectCallback.callback);
    }

    /**
     * Called when the subscription fails; forwards the error.
     *
     * @param code  errorCode
     * @param error errorMessage
     */
    @Override
    public void onFailure(String code, String error) {
        // The logged text is fixed, while the caller receives the real code and message from the
        // subscribe step.
        L.e("thing_matter dp_engine", "get connected device pointer error:" + "device is disconnected");
        deviceConnectCallback.callback.onError(code, error);
    }
}
