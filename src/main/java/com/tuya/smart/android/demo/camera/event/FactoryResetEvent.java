package com.tuya.smart.android.demo.camera.event;

/**
 * Posted on the bus when a device was reset to factory settings (and removed); screens showing the
 * device close or reload.
 */
public class FactoryResetEvent {
}
