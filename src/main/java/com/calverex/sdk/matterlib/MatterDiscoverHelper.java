/*
 * Turns the DNS-SD TXT records of Matter commissionable services into MatterDiscoveryInfo,
 * converts string TXT maps to byte form, and compares discriminators. parseDiscoveryInfo copies
 * the address and port, then maps each known TXT key to its field, reading numbers as decimal;
 * unknown keys are only logged. toTxtBytes produces the Map of byte arrays that parseDiscoveryInfo
 * takes as input.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MatterDiscoverHelper {

    private static final String LOG_TAG = "thing_matter DiscoverHelper";

    /**
     * The DNS-SD service type under which Matter commissionable nodes advertise.
     */
    public static final String SERVICE_TYPE = "_matterc._udp.";

    public static MatterDiscoveryInfo parseDiscoveryInfo(Map<String, byte[]> txtRecord, String ipAddress, int port) {
        // Returns null for a null or empty record, and for a record without the D key. A
        // non-numeric value under a numeric key throws NumberFormatException to the caller.
        if (txtRecord == null || txtRecord.isEmpty()) return null;

        MatterDiscoveryInfo discoveryInfo = new MatterDiscoveryInfo();
        discoveryInfo.ipAddress = ipAddress;
        discoveryInfo.port = port;

        if (!txtRecord.containsKey("D")) return null;

        Iterator<Map.Entry<String, byte[]>> iterator = txtRecord.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, byte[]> entry = iterator.next();
            String key = entry.getKey();
            byte[] valueBytes = entry.getValue();
            // Keys whose value is null are skipped, so their fields keep their defaults.
            if (valueBytes == null) continue;

            // Decoded with the platform default charset, which is UTF-8 on Android.
            String value = new String(valueBytes);

            if (TextUtils.equals(key, "D")) {
                discoveryInfo.discriminator = Integer.parseInt(value);
            } else if (TextUtils.equals(key, "CM")) {
                discoveryInfo.commissioningMode = Integer.parseInt(value);
            } else if (TextUtils.equals(key, "VP")) {
                // VP holds either a vendor alone or vendor+product. For example, "100+200" sets
                // vendor 100 and product 200, while "100" sets only the vendor.
                if (value.contains("+")) {
                    String[] vp = value.split("\\+");
                    discoveryInfo.vendorId = Integer.parseInt(vp[0]);
                    discoveryInfo.productId = Integer.parseInt(vp[1]);
                } else {
                    discoveryInfo.vendorId = Integer.parseInt(value);
                }
            } else if (TextUtils.equals(key, "DT")) {
                discoveryInfo.deviceType = Integer.parseInt(value);
            } else if (TextUtils.equals(key, "DN")) {
                discoveryInfo.deviceName = value;
            } else if (TextUtils.equals(key, "TRI")) {
                L.i(LOG_TAG, "ting rotating Device Identifier is: " + value);
                discoveryInfo.thingRotatingDeviceIdentifier = value;
            } else if (TextUtils.equals(key, "RI")) {
                L.i(LOG_TAG, "rotating Device Identifier is: " + value);
                discoveryInfo.rotatingDeviceIdentifier = value;
            } else if (TextUtils.equals(key, "PH")) {
                discoveryInfo.pairingHint = Integer.parseInt(value);
            } else if (TextUtils.equals(key, "T")) {
                discoveryInfo.tcp = Integer.parseInt(value);
            } else if (TextUtils.equals(key, "SII")) {
                discoveryInfo.sleepyIdleInterval = Integer.parseInt(value);
            } else if (TextUtils.equals(key, "SAI")) {
                discoveryInfo.sleepyActiveInterval = Integer.parseInt(value);
            } else if (TextUtils.equals(key, "PI")) {
                discoveryInfo.pairingInstructions = value;
            } else {
                L.d(LOG_TAG, "unknown txt record: key=" + key + " value=" + value);
            }
        }

        return discoveryInfo;
    }

    public static Map<String, byte[]> toTxtBytes(Map<String, String> records) {
        // Null input returns null. A null value becomes an empty byte array instead of being
        // dropped, so parseDiscoveryInfo reads it as an empty string. Values are encoded as UTF-8.
        if (records == null) return null;
        Map<String, byte[]> ret = new HashMap<>();
        for (Map.Entry<String, String> s : records.entrySet()) {
            String value = s.getValue();
            byte[] valueBytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
            ret.put(s.getKey(), valueBytes);
        }
        return ret;
    }

    public static boolean matchesDiscriminator(int discoveredLongDiscriminator, int discriminator, boolean isShortDiscriminator) {
        if (isShortDiscriminator) {
            // Short discriminator: only the top nibble (mask 0xf00) of the long discriminator is compared.
            return (discoveredLongDiscriminator & 0xf00) == discriminator;
        } else {
            // Long discriminators must match exactly; for example, 3840 matches only 3840.
            return discoveredLongDiscriminator == discriminator;
        }
    }
}
