/*
 * A static, process-wide flag with no instances. Being volatile, a change made on one thread is
 * seen by readers on others, and it starts true, so codes show until someone turns them off.
 */
package com.calverex.smart.country.select;

/**
 * Settings of the country picker shared by the service and the list rows: whether each row shows
 * the country's dialling code.
 */
public class CountrySelectManager {

    private static volatile boolean sCountryCodeShow = true;

    private CountrySelectManager() {
    }

    public static boolean getCountryCodeShow() {
        return sCountryCodeShow;
    }

    public static void setCountryCodeShow(boolean show) {
        sCountryCodeShow = show;
    }
}
