package com.calverex.smart.commonbiz.api;

/**
 * A listener for the status of the client's groups, registered with
 * {@link AbsDeviceService#registerClientStatusListener} together with a device listener.
 */
public interface OnGroupStatusListener {
}
