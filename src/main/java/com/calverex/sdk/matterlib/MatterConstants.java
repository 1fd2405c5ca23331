/*
 * Holds shared string tags, millisecond timeouts and integer result and mode values as static
 * fields.
 */
package com.calverex.sdk.matterlib;

public final class MatterConstants {

    public static final String LOG_PREFIX = "thing_matter ";
    /**
     * These string tags are public and not final, so any code can reassign them at run time;
     * LOG_PREFIX and all numeric values are final.
     */
    public static String CONFIG_CLOUD = "config_cloud";
    public static String PAIR_CASE = "pair_case";
    public static String PAIR_PASE = "pair_pase";
    public static String TRIPARTITE_CONFIG_CLOUD = "tripartite_matter_config_cloud";
    public static String BLE_CONNECT = "ble_connect";
    public static String DISCOVERY_BLE = "discovery_ble";
    public static String DISCOVERY_DNSSD = "discovery_dnssd";
    public static String UNKNOWN_VALUE = "UN_KNOW";
    /**
     * Holds null, so string concatenation with it produces the text "null".
     */
    public static String NULL_VALUE = null;

    public static final int RESULT_NONE = 0;

    public static final int DEFAULT_MODE = 1;
    /**
     * All timeouts are in milliseconds; for example, LONG_TIMEOUT_MS is two seconds.
     */
    public static final long SHORT_TIMEOUT_MS = 1000L;
    public static final long LONG_TIMEOUT_MS = 2000L;
    public static final long RETRY_TIMEOUT_MS = 2002L;
    public static final long BLE_DELAY_MS = 1001L;

    public static final int RESULT_DEFAULT = 0;
    public static final int NUMBER_172 = 172;

    public static final int VENDOR_CODE_A = 0;
    public static final String VENDOR_CODE_A_VALUE_PLACEHOLDER_UNUSED = "0102";
    public static final String VENDOR_CODE_B = "0208";
}
