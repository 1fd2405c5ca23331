/*
 * Holds the route name used to open the country list activity.
 */
package com.calverex.smart.country.select.api.route;

public final class CountryRouter {
    /**
     * 国家列表 country_list
     */
    public static final String ACTIVITY_COUNTRY_LIST = "country_list";

}
