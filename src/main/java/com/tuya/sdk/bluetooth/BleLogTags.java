/*
 * Holds the log tag strings for the Bluetooth code: one shared prefix, plus a tag per component
 * made by appending a name to it. All are compile-time constants, so classes that use them get the
 * literal value at compile time and must be recompiled when a value changes.
 */
package com.tuya.sdk.bluetooth;

public class BleLogTags {

    /**
     * Every tag begins with this prefix, so filtering logs on it collects output from all tagged
     * components; BleExpandControl builds its TAG the same way.
     */
    public static final String LOG_PREFIX = "tyble_";

    /**
     * Tags are plain strings with no registry or uniqueness check, so two components given the
     * same name would share one tag in the logs.
     */
    public static final String TAG_CM_HELPER = LOG_PREFIX + "CMHelper";
    public static final String TAG_BLUETOOTH_BOND_MANAGER = LOG_PREFIX + "BluetoothBondManager";
    public static final String TAG_BLE_DEVICE_CONTROLLER = LOG_PREFIX + "BleDeviceController";
    public static final String TAG_JNI_LIB = LOG_PREFIX + "JniLib";
    public static final String TAG_TUYA_WIFI_DEVICE = LOG_PREFIX + "TuyaWifiDevice";
    public static final String TAG_CONNECT_SCANNER = LOG_PREFIX + "Connect_Scanner";
    public static final String TAG_BEACON_SCANNER = LOG_PREFIX +  "BeaconScanner";
    public static final String TAG_WORKER_THREAD = LOG_PREFIX +  "WorkerThread";
    public static final String TAG_V4_CHANNEL_DATA_CACHE = LOG_PREFIX + "V4ChannelDataCache";
    public static final String TAG_DP_DATA_PARSER = LOG_PREFIX + "DpDataParser";
    public static final String TAG_UNBIND_THREAD = LOG_PREFIX + "UnbindThread";
    public static final String TAG_WIFI_V1_CONTROLLER = LOG_PREFIX + "WifiV1Controller";
    public static final String TAG_CONTROLLER_V2 = LOG_PREFIX +  "ControllerV2";
    public static final String TAG_CONTROLLER_V1 = LOG_PREFIX +  "ControllerV1";
    public static final String TAG_CONTROLLER_V4 = LOG_PREFIX + "ControllerV4";
    public static final String TAG_WIFI_MANAGER = LOG_PREFIX +  "WifiManager";
    public static final String TAG_ABS_CONTROLLER = LOG_PREFIX +  "AbsController";
    public static final String TAG_CHANNEL_CONTROLLER = LOG_PREFIX +  "ChannelController";
    public static final String TAG_V2_WIFI_BASE_CONNECT = LOG_PREFIX +  "V2WIFIBaseConnect";
    public static final String TAG_CONTROLLER_V1_PLUS = LOG_PREFIX +   "ControllerV1_PLUS";
    public static final String TAG_BEACON_DPS_CACHE = LOG_PREFIX + "BeaconDpsCache";
    public static final String TAG_BLE_WEATHERS = LOG_PREFIX +  "BleWeathers";
    public static final String TAG_BEACON_MANAGER = LOG_PREFIX +  "BeaconManager";
    public static final String TAG_CHANNEL_DATA = LOG_PREFIX + "ChannelData";
    public static final String TAG_CONNECT_SCANNER_DEVICE = LOG_PREFIX + "Connect_Scanner_Device";
    public static final String TAG_WIFI_V2_CONTROLLER = LOG_PREFIX +   "WifiV2Controller";
    public static final String TAG_CONFIG_SCANNER = LOG_PREFIX +   "Config_Scanner";
    public static final String TAG_DPS_CACHE = LOG_PREFIX + "DpsCache";
    public static final String TAG_UNBIND_MANAGER = LOG_PREFIX + "UnbindManager";
    public static final String TAG_CONNECT_MANAGER = LOG_PREFIX +  "ConnectManager";
    public static final String TAG_TUYA_DEVICE = LOG_PREFIX +  "TuyaDevice";


}
