/*
 * A single predicate that uses a scanned device and its advertised service data to decide whether
 * to connect to it.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

/** Decides whether a found device, by its service data, is the one to connect. */
public interface DeviceMatcher {
    boolean match(byte[] serviceData, SearchDeviceBean device);
}
