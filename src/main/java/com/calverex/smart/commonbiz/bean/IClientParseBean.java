package com.calverex.smart.commonbiz.bean;

/**
 * Marks the client-side parse of a device's or group's data points, as a device service gives it.
 */
public interface IClientParseBean {
}
