package com.tuya.smart.android.demo.personal;

/**
 * Has no fields or methods, so an instance carries no data beyond its type.
 */
public class CheckCancelEvent {
}
