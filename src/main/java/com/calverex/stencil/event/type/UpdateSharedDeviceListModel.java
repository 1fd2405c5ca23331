package com.calverex.stencil.event.type;

/**
 * Posted when the list of devices shared with the user changed; it carries nothing.
 */
public class UpdateSharedDeviceListModel {
}
