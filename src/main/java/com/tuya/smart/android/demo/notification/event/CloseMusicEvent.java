/*
 * Marker event with no fields, so only its type carries meaning.
 */
package com.tuya.smart.android.demo.notification.event;

public class CloseMusicEvent {
}
