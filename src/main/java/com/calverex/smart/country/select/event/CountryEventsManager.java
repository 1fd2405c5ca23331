/*
 * Holder for a selected country value, exposed as a public mutable field.
 */
package com.calverex.smart.country.select.event;

import com.calverex.smart.country.select.api.bean.CountryRespBean;

public class CountryEventsManager {

    public CountryRespBean selectCountry;
}
