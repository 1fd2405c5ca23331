/*
 * Region choices, each with the string getRegionType compares against manifest meta-data.
 */
package com.calverex.utilscore.config;

public enum  ThingRegionEnum {
    INTERNATION("international"),

    CHINA("china"),

    FULL("full");

    private String value;

    ThingRegionEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
