/*
 * Outcome of IThingGeoFenceOperate's adds and removes; a failure carries the exception.
 */
package com.calverex.smart.sdk.api;

/** The outcome of adding or removing a geo-fence. */
public interface OnThingGeoFenceStatusListener {
    void onSuccess();

    void onFail(Exception exception);
}
