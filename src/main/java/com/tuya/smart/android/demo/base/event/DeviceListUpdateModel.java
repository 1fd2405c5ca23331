package com.tuya.smart.android.demo.base.event;

/**
 * Tells the device list (DeviceUpdateEvent subscribers) that the devices changed and are to be
 * loaded again.
 */
public class DeviceListUpdateModel {
}
