package com.tuya.smart.android.demo.notification.event;

/**
 * Posted on the RxBus when a doorbell call comes in; NotificationSettingService listens to it.
 */
public class DoorbellReceiveEvent {
}
