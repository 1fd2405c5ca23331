package com.calverex.stencil.extra;

/**
 * country list module extra definitions.
 */
public class CountryListExtra {
    /**
     * Intent keys for a country name and its phone code.
     */
    public static final String COUNTRY_NAME = "COUNTRY_NAME";
    public static final String PHONE_CODE = "PHONE_CODE";
}
