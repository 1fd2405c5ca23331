/*
 * Immutable country row that feeds the contact-style index list: getItemForIndex gives the text
 * the row is indexed by, and getDisplayInfo gives the text it shows.
 */
package com.calverex.stencil.bean;

import android.text.TextUtils;

import com.calverex.smart.uispecs.component.contact.ContactItemInterface;

/**
 * One country of the country list: its name, its dialling code (without "+") and the spelling it
 * is sorted by (the name when there is none).
 */
public class CountryViewBean implements ContactItemInterface {
    private final String countryName;
    private final String number;
    private final String spell;

    public CountryViewBean(String countryName, String number, String spell) {
        this.countryName = countryName;
        this.number = number;
        this.spell = spell;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String getItemForIndex() {
        // TextUtils.isEmpty covers both null and "", so a row built with spell "" and name "Chad"
        // is indexed under "Chad".
        return TextUtils.isEmpty(spell) ? countryName : spell;
    }

    @Override
    public String getDisplayInfo() {
        return countryName;
    }
}
