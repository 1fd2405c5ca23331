package com.tuya.smart.android.demo.notification.event;

/**
 * Marker event with no fields; posted on the bus, it makes MessagePagerFragment leave edit mode.
 */
public class DeleteFinishEvent {
}
