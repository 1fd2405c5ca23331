/*
 * Serializable contact record holding a user id, a display name and a phone number as strings, all
 * null until set and stored without any format check.
 */
package com.calverex.smart.scene.model.action;

import java.io.Serializable;

/**
 * A person who receives the SMS or voice call of a notification action.
 */
public class ServiceMember implements Serializable {
    private String uid;
    private String name;
    private String phone;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The phone number is kept as a string, so leading zeros and symbols survive.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }
}
