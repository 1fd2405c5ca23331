package com.tuya.smart.android.demo.base.event;

/**
 * Posted on the RxBus when a device was removed; the device list loads the home again.
 */
public class UnbindDeviceEvent {
}
