/*
 * Mutable holder of a picked country. CountryListActivity builds it from a CountryData's code,
 * name and flag URL and posts it on the selectCountry live event.
 */
package com.calverex.smart.country.select.api.bean;

/**
 * The country picked on the list page, as handed to IGotoCountryListCallback: its dialling code,
 * name and flag picture.
 */
public class CountryRespBean {
    private String countryCode;
    private String countryName;
    private String flagUrl;

    /**
     * Leaves every field null; fill them through the setters.
     */
    public CountryRespBean() {
    }

    /**
     * Arguments go in the order code, name, flag picture. All three are Strings, so swapping two
     * of them compiles but mislabels the country.
     */
    public CountryRespBean(String countryCode, String countryName, String flagUrl) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.flagUrl = flagUrl;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }
}
