package com.calverex.sdk.os;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.Map;

/** Cloud queries about devices that are not bound to the user yet (found by a scan, by uuid). */
public interface IThingOSDeviceOperator {
    /**
     * The authorisation properties of the device with the uuid under the code: the cloud answers
     * a map keyed by uuid; a device without the property is missing from it.
     */
    void getAuthPropertyByUUID(String uuid, String code, IThingResultCallback<Map<String, Object>> callback);
}
