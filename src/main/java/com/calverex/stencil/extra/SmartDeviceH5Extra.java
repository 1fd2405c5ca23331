/*
 * Extra keys for a device web panel. The isVDevice flag travels as a string, VALUE_IS_VDEVICE "1"
 * or VALUE_IS_NOT_VDEVICE "0", not as a boolean.
 */
package com.calverex.stencil.extra;

public class SmartDeviceH5Extra {
    public static final String VALUE_IS_VDEVICE = "1";
    public static final String VALUE_IS_NOT_VDEVICE = "0";

    public static final String EXTRA_IS_VDEVICE = "isVDevice";
    public static final String EXTRA_GWID = "gwId";
    public static final String EXTRA_DEVID = "devId";
    public static final String EXTRA_REFRESH = "Refresh";
    public static final String EXTRA_SHARE = "share";
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_VERSION = "version";
    public static final String EXTRA_SUPPORT_GROUP = "supportGroup";
}
