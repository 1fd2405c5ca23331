/*
 * Maps numeric error codes to fixed message names through a static SparseArray filled once when
 * the class loads. Codes not in the table get a message built from the number itself. For example,
 * 500 gives "UNKNOWN_ERROR_500". The private constructor leaves only the static lookup.
 */
package com.tuya.sdk.ble.core;

import android.util.SparseArray;

/** Messages for the numeric error codes the BLE controllers report. */
public final class GattCode {

    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(113, "ACTIVATOR_STOPPED");
        MESSAGES.put(114, "REQUEST_AUTH_KEY_ERROR");
        MESSAGES.put(116, "QUERY_ACTIVATED_DEVICE_ERROR");
        MESSAGES.put(120, "DEVICE_NOT_FOUND_IN_SCAN");
        MESSAGES.put(124, "GUEST_NOT_SUPPORT_STRONG_BIND");
        MESSAGES.put(207, "CONNECTION_CLOSED");
        MESSAGES.put(208, "ACTIVATOR_FAILED");
        MESSAGES.put(209, "PAIRED_WITHOUT_CONNECTION");
        MESSAGES.put(212, "DEVICE_CAPABILITY_UNKNOWN");
    }

    private GattCode() {
    }

    /** The message of code, or "UNKNOWN_ERROR_" and the code for one not listed. */
    public static String getCodeMsg(int code) {
        String msg = MESSAGES.get(code);
        return msg != null ? msg : "UNKNOWN_ERROR_" + code;
    }
}
