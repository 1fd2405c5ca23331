/*
 * Holds status code constants; OK is zero.
 */
package com.tuya.sdk.bluetooth;

public class StatusCodes {
    public static final int OK = 0;
}
