package com.calverex.stencil.event.type;

/**
 * Posted when the user's device list must be read again; it carries nothing.
 */
public class MyDeviceListUpdateModel {
}
