/*
 * Four callbacks for one upgrade: readiness with a version, progress in percent, success with a
 * version, or failure with a code and message.
 */
package com.tuya.sdk.ble.core.protocol.api;

/** Progress and outcome of a firmware upgrade run by a protocol delegate. */
public interface ActionOtaResponse {

    /** The upgrade started; version is what the delegate knows of the protocol, -1 when none. */
    void onOtaReady(int version);

    void onOtaPercent(int percent);

    void onOtaSuccess(int version);

    void onOtaError(int code, String msg);
}
