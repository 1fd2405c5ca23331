/*
 * Both results carry the dp code, so one callback can serve queries for several dps.
 */
package com.calverex.smart.android.camera.sdk.callback;

/**
 * Result of asking the device for a dp's current value: the value parsed to the asked type, or
 * the error.
 */
public interface IQueryDpsCallback<T> {

    void onQueryDpsSuccess(String dpCode, T result);

    void onQueryDpsFail(String dpCode, String errorCode, String errorMsg);
}
