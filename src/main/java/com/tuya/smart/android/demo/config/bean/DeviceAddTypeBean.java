/*
 * Read-only pair for the add-device type column: the constructor fixes the type text and its
 * selected flag, and nothing in the class changes either one later.
 */
package com.tuya.smart.android.demo.config.bean;

/** One device type in the type column of the add-device screen, and whether it is the chosen one. */
public class DeviceAddTypeBean {
    private String type;
    private boolean selected;

    public DeviceAddTypeBean(String type, boolean selected) {
        this.type = type;
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }
}
