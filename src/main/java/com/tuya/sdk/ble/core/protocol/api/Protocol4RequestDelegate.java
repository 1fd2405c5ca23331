/*
 * Adds to pairing the one thing a secure connect also needs: the cloud-side identity steps.
 */
package com.tuya.sdk.ble.core.protocol.api;

/** A pairing connect of a secure (protocol 4) device, which also checks the device's identity. */
public interface Protocol4RequestDelegate extends ProtocolActivatorDelegate {
    IP4SuperSecurityAction getSuperSecurityAction();
}
