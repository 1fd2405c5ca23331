/*
 * Mutable holder for one share partner, with five fields set through plain setters and never
 * checked. The id field and its accessors are spelled memeberId. That spelling is part of the
 * public getter and setter names, so renaming it breaks every caller of getMemeberId and
 * setMemeberId.
 */
package com.calverex.smart.home.sdk.bean;

/**
 * A person a device is shared with (or who shared it): the member id the share is known by, the
 * account (userName), the phone as "countryCode-number" (mobile), the name the owner gave them
 * (remarkName) and their picture.
 */
public class SharedUserInfoBean {
    private long memeberId;
    private String userName;
    /**
     * Kept as one string; nothing here splits it or checks the countryCode-number form, so a
     * reader must split on the hyphen itself.
     */
    private String mobile;
    private String remarkName;
    private String iconUrl;

    public long getMemeberId() {
        return memeberId;
    }

    public void setMemeberId(long memeberId) {
        this.memeberId = memeberId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
