/*
 * The weather comes back asynchronously through the result callback instead of as a return value,
 * so an implementation may answer after the call has returned.
 */
package com.tuya.smart.android.ble.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

/**
 * Supplies the weather at the phone's location for devices that ask for it, in place of the SDK's
 * own request: codes are the weather codes asked for, the callback gets the weather as JSON text.
 */
public interface IGetCustomLocationWeather {
    void getLocationWeather(String devId, String codes, IThingResultCallback<String> callback);
}
