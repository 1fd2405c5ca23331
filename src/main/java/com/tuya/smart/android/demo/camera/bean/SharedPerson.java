/*
 * Holds the country code and user id that identify a person to share with; the fields are public
 * and also reachable through the getters and setters.
 */
package com.tuya.smart.android.demo.camera.bean;

public class SharedPerson {

    /**
     * 国家代码
     */
    public String countryCode;
    /**
     * 被共享用户ID
     */
    public String userId;

    public SharedPerson(String countryCode, String userId) {
        this.countryCode = countryCode;
        this.userId = userId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
