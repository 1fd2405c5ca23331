/*
 * Listener for a mesh activation run: called per device for its steps, status and outcome, and
 * once when the run ends.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.sdk.bean.DeviceBean;

/** Progress of a mesh activation: each step and status of a device, its result, then the end. */
public interface ActivatorProgressCallback {
    void onStep(SearchDeviceBean device, String step);

    void onStatus(SearchDeviceBean device, String status);

    void onSuccess(SearchDeviceBean device);

    /** A device the cloud registered; the device bean is the cloud's. */
    default void onSuccess(SearchDeviceBean device, DeviceBean deviceBean) {
        // Forwards to the one-argument form and drops the cloud bean. ActivatorReporter calls this
        // two-argument form, so override it to receive that bean.
        onSuccess(device);
    }

    void onError(SearchDeviceBean device, String code, String msg);

    void onFinish();
}
