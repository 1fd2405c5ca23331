/*
 * Immutable value for one row of the country picker; CountryUtils supplies the list, and
 * CountryListActivity casts each ContactItemInterface entry back to this type to read it.
 */
package com.tuya.smart.android.demo.login;

import com.tuya.smart.android.demo.base.widget.contact.ContactItemInterface;

/**
 * One country of the country list: its key ("DE"), its name and its telephone calling code (without "+").
 */
public class CountryViewBean implements ContactItemInterface {
    private final String key;
    private final String countryName;
    private final String number;

    public CountryViewBean(String key, String countryName, String number) {
        this.key = key;
        this.countryName = countryName;
        this.number = number;
    }

    public String getKey() {
        return key;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * Screens prepend "+" when they show it, as in "+%s".
     */
    public String getNumber() {
        return number;
    }
}
