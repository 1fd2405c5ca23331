package com.calverex.smart.commonbiz.bean;

/**
 * A data point of a device or group as the device list shows it, handed to the dp translator
 * manager to turn its value into display text.
 */
public interface IDpDisplayBean {
}
