/*
 * Mutable holder of two strings with plain getters and setters; both start as null and are stored
 * without any check.
 */
package com.calverex.smart.home.sdk.bean;

/** The product of a device found while pairing, as the cloud describes it: its name and icon. */
public class ConfigProductInfoBean {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
