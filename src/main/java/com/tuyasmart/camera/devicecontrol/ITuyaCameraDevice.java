package com.tuyasmart.camera.devicecontrol;

import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuyasmart.camera.devicecontrol.api.ITuyaCameraDeviceControlCallback;

/**
 * A camera's data points (dps), addressed by dp id ("105", "108", ...): what the camera
 * supports, its current values, and setting one value with an answer per dp. It is the camera's
 * device and dp helper too (the settings screens hand it to presenters that take those).
 */
public interface ITuyaCameraDevice extends IThingDevice, IThingIPCDpHelper {

    /** True when the camera's schema has the dp. */
    boolean isSupportCameraDps(String dpId);

    /** The dp's current value as a boolean (false when it has none). */
    boolean queryBooleanCameraDps(String dpId);

    /** The dp's current value as text (null when it has none). */
    String queryStringCurrentCameraDps(String dpId);

    /** The dp's current value as a number (0 when it has none). */
    int queryIntegerCurrentCameraDps(String dpId);

    /** callback hears every later answer for the dp (the last one registered for a dp wins). */
    <T> void registorTuyaCameraDeviceControlCallback(String dpId, ITuyaCameraDeviceControlCallback<T> callback);

    /** Sends value for the dp; the dp's callback hears the value the camera took or the failure. */
    void publishCameraDps(String dpId, Object value);

    /** Stops listening to the camera and drops the callbacks. */
    @Override
    void onDestroy();
}
