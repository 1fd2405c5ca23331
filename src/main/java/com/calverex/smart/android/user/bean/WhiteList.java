/*
 * Serializable bean that carries a single countryCodes string, read and written through its getter
 * and setter.
 */
package com.calverex.smart.android.user.bean;

import java.io.Serializable;

public class WhiteList implements Serializable {
    public String getCountryCodes() {
        return countryCodes;
    }

    public void setCountryCodes(String countryCodes) {
        this.countryCodes = countryCodes;
    }

    private String countryCodes;

    public WhiteList() {

    }
}
