/*
 * Result codes that the GATT operations pass to their response callbacks, and the link status
 * codes passed to connect-status listeners. The class only holds constants and cannot be
 * instantiated.
 */
package com.tuya.sdk.blelib;

/** Codes of the Bluetooth client. */
public final class Constants {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
    public static final int REQUEST_TIMEDOUT = -7;
    public static final int REQUEST_DENIED = -4;
    public static final int BLUETOOTH_DISABLED = -5;
    public static final int ILLEGAL_ARGUMENT = -3;

    /** Link status codes given to connect-status listeners (the same as the system ACL receiver's). */
    public static final int STATUS_CONNECTED = 0x10;
    public static final int STATUS_DISCONNECTED = 0x20;

    private Constants() {
    }
}
