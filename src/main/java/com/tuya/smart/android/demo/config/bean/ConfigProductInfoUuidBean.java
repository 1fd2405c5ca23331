/*
 * Immutable holder for one found device in a pairing list: the constructor sets all three values,
 * and with no setters they never change afterwards, so rows built from it stay as they were first
 * filled.
 */
package com.tuya.smart.android.demo.config.bean;

/**
 * One found device in a pairing list: its product's name and icon, and the device's own uuid that
 * tells apart devices of the same product.
 */
public class ConfigProductInfoUuidBean {
    private String name;
    private String icon;
    private String uuid;

    public ConfigProductInfoUuidBean(String name, String icon, String uuid) {
        this.name = name;
        this.icon = icon;
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUuid() {
        return uuid;
    }
}
