package com.calverex.smart.home.sdk.callback;

/**
 * Base of the device upgrade status callbacks (IThingDeviceUpgradeStatusExtCallback adds the
 * status changes).
 */
public interface IThingDeviceUpgradeStatusCallback {
}
