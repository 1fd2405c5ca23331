/*
 * Stateless static helpers: convertMac strips separators and regroups twelve hex digits into colon
 * pairs, and parseBleDeviceCapability reads one bit of a decimal capability number.
 */
package com.calverex.smart.android.device.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Helpers for Bluetooth devices: MAC address normalising and capability bits.
 */
public final class ThingBleUtil {

    private ThingBleUtil() {
    }

    /**
     * Normalises a MAC address to upper case with colons ("dc23410a0b0c" and "dc:23:41:0a:0b:0c"
     * both give "DC:23:41:0A:0B:0C"). Text that is not 12 hex digits once separators are dropped
     * is returned in upper case without separators; null stays null.
     */
    public static String convertMac(String mac) {
        if (mac == null) {
            return null;
        }
        // Locale.US keeps upper-casing independent of the device language; separators are removed
        // before the length check so both input forms reach it alike.
        String plain = mac.replace(":", "").replace("-", "").trim().toUpperCase(Locale.US);
        if (plain.length() != 12 || !plain.matches("[0-9A-F]{12}")) {
            return plain;
        }
        StringBuilder sb = new StringBuilder(17);
        // Copies two digits per step and puts a colon before every pair but the first, giving 17
        // characters.
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(plain, i, i + 2);
        }
        return sb.toString();
    }

    /**
     * Whether bit {@code index} (0 = lowest) is set in a capability value given as decimal text.
     * Empty or non-numeric text, and a negative index, give false.
     */
    public static boolean parseBleDeviceCapability(String capability, int index) {
        // Indexes above 62 also give false, which keeps the shift count below 64, where Java would
        // wrap it.
        if (TextUtils.isEmpty(capability) || index < 0 || index > 62) {
            return false;
        }
        long value;
        try {
            value = Long.parseLong(capability.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        // Arithmetic shift, then mask: for "5" (binary 101), indexes 0 and 2 give true and index 1
        // gives false.
        return ((value >> index) & 1L) == 1L;
    }
}
