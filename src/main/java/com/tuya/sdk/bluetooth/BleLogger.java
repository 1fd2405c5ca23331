/*
 * Forwards single BLE log lines and each step-listener callback, tag and step unchanged, to a
 * different method of L: start to d, success to i, failure to w, skipped to e, retry to v.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.common.utils.L;

public class BleLogger implements StepListener {

    /** One plain log line of the BLE SDK. */
    public static void log(String tag, String msg) {
        L.d(tag, msg);
    }

    @Override
    public void onStepStart(String tag, String step) {
        L.d(tag, step);
    }

    @Override
    public void onStepSuccess(String tag, String step) {
        L.i(tag, step);
    }

    @Override
    public void onStepFailure(String tag, String step) {
        L.w(tag, step);
    }

    @Override
    public void onStepSkipped(String tag, String step) {
        L.e(tag, step);
    }

    @Override
    public void onStepRetry(String tag, String step) {
        L.v(tag, step);
    }

}
