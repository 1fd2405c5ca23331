package com.calverex.smart.commonbiz.api;

/**
 * A listener for the status of the client's devices, registered with
 * {@link AbsDeviceService#registerClientStatusListener} together with a group listener.
 */
public interface OnDeviceStatusListener {
}
