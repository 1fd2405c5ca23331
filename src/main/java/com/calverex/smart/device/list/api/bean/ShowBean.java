/*
 * Pairs a home id string with a shown flag that starts false and changes only through setShown.
 */
package com.calverex.smart.device.list.api.bean;

public class ShowBean {

    private boolean shown;

    private String homeBeanId;

    public String getHomeBeanId() {
        return homeBeanId;
    }

    public void setHomeBeanId(String homeBeanId) {
        this.homeBeanId = homeBeanId;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
