/*
 * A single request and reply step. execute sends command 80 with an empty payload and starts the
 * activator's timeout. dealWithResponse claims the reply with that code, finishes the step and
 * reports either success or a fixed error. handleError passes send errors or timeouts to the
 * callback after the base class has handled them.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.packet.bean.ExpandDeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;

/** Asks the device for its extended info (code 80) and hands the parsed reply to the callback. */
public class ExpandDeviceInfoInstruction extends BaseActivator {
    public static final String TAG = "tyble_ExpandDeviceInfo";

    public final ActionResponse<ExpandDeviceInfoRep> callback;

    public ExpandDeviceInfoInstruction(ActionResponse<ExpandDeviceInfoRep> callback) {
        this.callback = callback;
    }

    @Override
    public int getCommandCode() {
        return 80;
    }

    @Override
    public void execute() {
        sendCommand(getCommandCode(), new byte[0], 5, new TagLogResponse(TAG));
        startTimeoutTimer();
    }

    @Override
    public boolean dealWithResponse(Ret result) {
        // A reply with another code is returned unclaimed (false) and leaves the step running.
        if (result.code != getCommandCode()) {
            return false;
        }
        finish();
        // A reply of the wrong bean type, or one whose success() is false, ends in error 205204,
        // after finish has already run.
        if (result.reps instanceof ExpandDeviceInfoRep && result.reps.success()) {
            if (callback != null) {
                callback.onSuccess((ExpandDeviceInfoRep) result.reps);
            }
        } else if (callback != null) {
            callback.onError(205204, "FETCH_DEVICE_INFO_ERROR");
        }
        return true;
    }

    @Override
    public void handleError(int errorCode, String msg) {
        super.handleError(errorCode, msg);
        if (callback != null) {
            callback.onError(errorCode, msg);
        }
    }
}
