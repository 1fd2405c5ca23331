package com.tuya.smart.android.demo.notification.event;

/**
 * Marker event with no fields; MessagePagerFragment handles it by entering edit mode.
 */
public class EditMsgEvent {
}
