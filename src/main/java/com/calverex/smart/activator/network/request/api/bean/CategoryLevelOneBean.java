/*
 * A Serializable holder of two Strings with no logic; levelCode is what getDeviceLevelSecondData
 * posts under the key levelCode to fetch this category's second level.
 */
package com.calverex.smart.activator.network.request.api.bean;

import java.io.Serializable;

/**
 * A top-level device category of the add-device list: its code (the key of its second level) and name.
 */
public class CategoryLevelOneBean implements Serializable {
    private String levelCode;
    private String name;

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
