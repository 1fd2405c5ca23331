/*
 * Deprecated set of extra keys for a smart panel screen. Several of them use the same key strings
 * as SmartDeviceH5Extra, such as gwId, devId, productId and share, so the same entries are read or
 * written under either class's names.
 */
package com.calverex.stencil.extra;

@Deprecated
public class ThingRCTSmartPanelExtra {
    public static final String VALUE_IS_VDEVICE = "1";
    public static final String VALUE_IS_NOT_VDEVICE = "0";

    /**
     * Uses the same key string as EXTRA_IS_VDEVICE below, so both names address one entry, which
     * holds "1" or "0" from the VALUE_ constants.
     */
    public static final String EXTRA_IS_TASTE_DEVICE = "isVDevice";
    public static final String EXTRA_GWID = "gwId";
    public static final String EXTRA_DEVID = "devId";
    public static final String EXTRA_BLE_UUID = "ble_address";
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_LANG_TIME_STAMP = "lang_timestamp";
    public static final String EXTRA_UI_INFO = "uiInfo";
    public static final String EXTRA_UIPATH = "uiPath";
    public static final String EXTRA_NEED_CAMERA = "needCamera";
    public static final String EXTRA_IS_SPLIT = "is_split";
    /**
     * The key string mixes lower and upper case, and Bundle keys match case exactly, so it must be
     * used as written.
     */
    public static final String EXTRA_UI_VERSION = "uiVERSION";
    public static final String EXTRA_UIID = "uiid";
    public static final String EXTRA_DEBUG = "debug";
    public static final String EXTRA_MESHID = "meshId";
    public static final String EXTRA_SHARE = "share";
    public static final String EXTRA_IS_VDEVICE = "isVDevice";
}
