/*
 * Declares Matter error codes as String constants, numbered from "3000" upward through "3055",
 * plus "3999" for local exceptions. The class has only static final fields and is never
 * instantiated for use; codes are read by name. Because the values are strings, they should be
 * compared with equals rather than by reference when a code arrives from another source.
 */
package com.calverex.sdk.matter.config;

public class MatterErrorCode {
    /**
     * The first codes cover reading node ids and origin-device checks from the cloud, scanning the
     * QR code, BLE pairing, service discovery scanning and commissioning.
     */
    public static final String FETCH_NODE_ID_FROM_CLOUD_FAILED = "3000";
    public static final String CHECK_IS_ORIGIN_DEVICE_FROM_CLOUD_FAILED = "3001";
    public static final String SCAN_MATTER_QR_CODE_FAILED = "3002";
    public static final String BLE_PAIR_FAILED = "3003";
    public static final String NSD_SD_SCAN_FAILED = "3004";
    public static final String COMMISSION_FAILED = "3005";
    /****** Thing 激活失败 ****  3006 ***/
    public static final String THING_DEVICE_ACTIVE_TO_CLOUD_FAILED = "3006";
    /****** 从三方Matter设备获取设备数据模型失败 ****  3007 **/
    public static final String FETCH_DEVICE_MODEL_FORM_ORIGIN_MATTER_DEVICE_FAILED = "3007";
    /**
     * Covers failures to get a Thread network, unsupported devices and access control lists.
     */
    public static final String GET_THREAD_NETWORK_FAILED = "3008";
    public static final String DEVICE_NOT_SUPPORT_FOR_MATTER_FAILED = "3009";
    public static final String ACL_FAILED = "3010";

    /****** MatterSDK 调用 establishPASESession 接口失败 ****  3011 **/
    public static final String ESTABLISH_PASE_SESSION_FAILED = "3011";
    /**
     * Cloud fetch failures for fabric data and passcodes sit on either side of the generic
     * activation error "3013".
     */
    public static final String FETCH_FABRIC_FROM_CLOUD_FAILED = "3012";
    /****** 配网过程中遇到未考虑或未分类的错误 **/
    public static final String ACTIVATOR_COMMON_ERROR= "3013";
    public static final String FETCH_PASSCODE_FROM_CLOUD_FAILED = "3014";
    public static final String ERROR_CODE_ILLEGAL_FABRIC_INFO = "3015";
    public static final String ERROR_CODE_QUERY_DEVICE_FAILED = "3016";
    public static final String ERROR_CODE_THIRD_MATTER_DEVICE_ACTIVE_FAILED = "3017";
    /**
     * Gateway-related codes: node id lookup and a gateway that is missing or offline.
     */
    public static final String FETCH_GATEWAY_NODE_ID_ERROR = "3018";
    public static final String GATEWAY_NOT_EXIT_OR_NOT_ONLINE = "3019";
    public static final String ERROR_CODE_GENERATE_NOC_CHAIN_ERROR = "3020";
    /**
     * ACL and device-node codes separate request failures from empty results, so callers can tell
     * a failed call from a call that returned nothing.
     */
    public static final String ERROR_CODE_REQUEST_ACL_FAILED = "3021";
    public static final String ERROR_CODE_REQUEST_DEVICE_NODES_FAILED = "3022";
    public static final String ERROR_CODE_DEVICE_NODES_EMPTY = "3023";
    public static final String ERROR_CODE_CLOUD_ACL_EMPTY = "3024";
    public static final String ERROR_CODE_WRITE_ACL_FAILED = "3025";
    public static final String ERROR_CODE_NOTIFY_ACL_FAILED = "3026";
    public static final String ERROR_CODE_DEVICE_OFFLINE = "3027";
    public static final String ERROR_CODE_DEVICE_CONTROLLER_UNINITIALIZED = "3028";
    public static final String ERROR_CODE_ILLEGAL_ARGUMENT = "3029";
    /**
     * Activation codes for a closed connection, a deleted pairing, a general failure, BLE scan
     * failure and scan timeout.
     */
    public static final String ACTIVATOR_CONNECTION_CLOSE = "3030";
    public static final String ACTIVATOR_PAIRING_DELETED = "3031";
    public static final String ACTIVATOR_COMMON_FAIL = "3032";
    public static final String ACTIVATOR_BLE_SCAN_FAILED= "3033";
    public static final String ACTIVATOR_SCAN_TIMEOUT = "3034";
    public static final String ACTIVATOR_READ_SN_TAL = "3035";
    public static final String CONNECT_DEVICE_FAILED = "3036";
    public static final String ERROR_CODE_READ_ATTRIBUTE_FAILED = "3037";
    public static final String ERROR_CODE_SEND_COMMAND_FAILED = "3038";
    /**
     * Three distinct BLE C3 UUID cases: the UUID does not exist, is empty, or cannot be parsed.
     */
    public static final String BLE_C3_UUID_NOT_EXIST = "3039";
    public static final String BLE_C3_UUID_IS_EMPTY = "3040";
    public static final String BLE_C3_UUID_PARSE_ERROR = "3041";
    public static final String ERROR_CODE_NOT_SUPPORT_ATTRIBUTE = "3042";
    public static final String NO_CHIP_DEVICE = "3043";
    public static final String ERROR_TIMEOUT = "3044";
    /**
     * DP engine codes split fetching the engine file, adding a device and sending control.
     */
    public static final String FETCH_DP_ENGINE_FILE_FAILED = "3045";
    public static final String DP_ENGINE_ADD_DEVICE_FAILED = "3046";
    public static final String DP_ENGINE_CONTROL_FAILED = "3047";
    public static final String MATTER_DEVICE_BEAN_EMPTY = "3048";
    /**
     * Reading vendor and product ids fail with separate codes, followed by pairing-window and
     * discovery-timeout failures.
     */
    public static final String READ_VENDOR_ID_FAILED = "3049";
    public static final String READ_PRODUCT_ID_FAILED = "3050";
    public static final String OPEN_PAIRING_WINDOW_FAILED = "3051";
    public static final String NSD_SD_SCAN_TIMEOUT = "3052";
    public static final String CONTINUE_COMMISSIONING_FAILED = "3053";
    public static final String GATEWAY_NOT_EXIT_OR_NOT_THREAD_NETWORK = "3054";
    public static final String REMOVE_FABRIC_FAILED = "3055";
    public static final String CONTINUE_COMMISSIONING_CANCEL = "3055";

    /**
     * Kept apart from the 3000-series range as the catch-all for exceptions raised locally.
     */
    public static final String ERROR_CODE_LOCAL_EXCEPTION = "3999";
}
