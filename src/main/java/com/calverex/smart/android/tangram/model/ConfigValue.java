/*
 * Raw configuration string plus a flag telling whether it exists; a null string means absent,
 * while an empty string still counts as existing.
 */
package com.calverex.smart.android.tangram.model;

public class ConfigValue {
    private String rawData;
    private boolean exist;


    public ConfigValue(String rawData) {
        this.exist = rawData != null;
        this.rawData = rawData;
    }

    public String rawData() {
        return rawData;
    }

    public boolean exist() {
        return exist;
    }

    public static final ConfigValue NONE = new ConfigValue(null);
}
