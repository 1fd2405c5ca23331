package com.calverex.sdk.blelib.receiver.listener;

/**
 * The system ACL connect/disconnect listener (16 connected, 32 disconnected); the same listener as
 * com.tuya.sdk.blelib.receiver.listener.BleSystemConnectStatusListener, under the newer package.
 */
public abstract class BleSystemConnectStatusListener extends com.tuya.sdk.blelib.receiver.listener.BleSystemConnectStatusListener {
}
