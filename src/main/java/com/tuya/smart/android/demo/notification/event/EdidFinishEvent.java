package com.tuya.smart.android.demo.notification.event;

/**
 * Marker event with no fields; MessagePagerFragment posts it whenever it leaves edit mode.
 */
public class EdidFinishEvent {

    public EdidFinishEvent() {
    }
}
