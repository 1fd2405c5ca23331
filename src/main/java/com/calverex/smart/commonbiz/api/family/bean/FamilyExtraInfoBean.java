/*
 * Mutable holder for one string, defaultHome, with a plain getter and setter; it starts as null.
 */
package com.calverex.smart.commonbiz.api.family.bean;

public class FamilyExtraInfoBean {
    private String defaultHome;

    public String getDefaultHome() {
        return defaultHome;
    }

    public void setDefaultHome(String defaultHome) {
        this.defaultHome = defaultHome;
    }
}
