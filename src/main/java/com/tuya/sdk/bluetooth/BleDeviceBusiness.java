package com.tuya.sdk.bluetooth;

/**
 * The cloud requests of a BLE device controller (weather, data point upload, extension module
 * report): those of DeviceHelper.
 */
public class BleDeviceBusiness extends DeviceHelper {
}
