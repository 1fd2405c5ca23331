package com.tuya.smart.android.demo.notification.event;

/**
 * Marker event with no fields; Message2Fragment posts it whenever it leaves edit mode.
 */
public class EdidFinishEvent {

    public EdidFinishEvent() {
    }
}
