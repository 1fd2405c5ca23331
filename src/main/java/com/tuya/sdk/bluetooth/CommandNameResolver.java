package com.tuya.sdk.bluetooth;

import android.util.SparseArray;

/** Names of the frame codes of the BLE protocol, for the log. */
public final class CommandNameResolver {

    /**
     * The table is filled once in the static block and only read afterwards. Its keys are sparse
     * codes reaching 32786, held by the int-keyed SparseArray.
     */
    private static final SparseArray<String> NAMES = new SparseArray<>();

    static {
        NAMES.put(0, "DEVICE_INFO");
        NAMES.put(1, "PAIR");
        NAMES.put(2, "DP_PUBLISH");
        NAMES.put(3, "DP_QUERY");
        NAMES.put(5, "UNBIND");
        NAMES.put(6, "RESET");
        NAMES.put(8, "BULK_SUMMARY");
        NAMES.put(12, "OTA_START");
        NAMES.put(13, "OTA_FILE_INFO");
        NAMES.put(14, "OTA_FILE_OFFSET");
        NAMES.put(15, "OTA_DATA");
        NAMES.put(16, "OTA_END");
        NAMES.put(26, "WIFI_DEVICE_INFO");
        NAMES.put(27, "ACTIVATE_INFO_SUBPACKAGE");
        NAMES.put(28, "WIFI_INFO");
        NAMES.put(33, "ACTIVATE_INFO");
        NAMES.put(34, "RECEIVE_ACK");
        NAMES.put(35, "TRANSFER_DATA");
        NAMES.put(64, "ZIGBEE_ACTIVATE_INFO");
        NAMES.put(65, "ZIGBEE_OLD_ACTIVATE");
        NAMES.put(32785, "TIMESTAMP");
        NAMES.put(32786, "TIME");
    }

    private CommandNameResolver() {
    }

    public static String getCommandName(int code) {
        String name = NAMES.get(code);
        // Codes absent from the table, such as 4 or 7, return "UNKNOWN" rather than null, so the
        // result can always be logged directly.
        return name == null ? "UNKNOWN" : name;
    }
}
