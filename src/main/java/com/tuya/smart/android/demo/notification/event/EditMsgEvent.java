package com.tuya.smart.android.demo.notification.event;

/**
 * Marker event with no fields; Message2Fragment handles it by entering edit mode.
 */
public class EditMsgEvent {
}
