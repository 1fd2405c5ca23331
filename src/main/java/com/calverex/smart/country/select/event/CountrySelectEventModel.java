/*
 * Immutable event payload carrying a single text string set at construction.
 */
package com.calverex.smart.country.select.event;

public class CountrySelectEventModel {
    private final String text;

    public CountrySelectEventModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
