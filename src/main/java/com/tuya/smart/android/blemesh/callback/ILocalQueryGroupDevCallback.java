/*
 * Success gives the ids of the devices found; an error gives a string code and a message.
 */
package com.tuya.smart.android.blemesh.callback;

import java.util.List;

/** Answer of a local query of the devices in a mesh group. */
public interface ILocalQueryGroupDevCallback {
    void onSuccess(List<String> devIds);

    void onError(String code, String error);
}
