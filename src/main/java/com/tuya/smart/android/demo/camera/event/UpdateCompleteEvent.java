package com.tuya.smart.android.demo.camera.event;

/**
 * Posted on the bus when a device finished a firmware update or a restart; the screens of the
 * device that listen for it close.
 */
public class UpdateCompleteEvent {
}
