package com.calverex.stencil.event.type;

/**
 * Posted when a device group was renamed; it carries nothing.
 */
public class GroupNameEditEventModel {
}
