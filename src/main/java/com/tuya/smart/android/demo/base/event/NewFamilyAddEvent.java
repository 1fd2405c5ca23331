package com.tuya.smart.android.demo.base.event;

/**
 * Posted on the RxBus when a family was added; the device list loads the homes again.
 */
public class NewFamilyAddEvent {
}
