/*
 * Wraps String.format with Locale.US so digits and decimal separators come out the same on every
 * device.
 */
package com.tuya.sdk.blelib.utils;

import java.util.Locale;

/** Text formatting that does not depend on the device's locale. */
public final class WtUtil {

    private WtUtil() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
