/*
 * Implemented by screens that reload their device list when a DeviceListUpdateModel arrives.
 */
package com.tuya.smart.android.demo.base.event;

/**
 * A subscriber to device list changes (SDK event bus: public methods named onEventMainThread run
 * on the main thread).
 */
public interface DeviceUpdateEvent {
    void onEventMainThread(DeviceListUpdateModel event);
}
