/*
 * Deprecated facade over com.calverex.smart.utils.TemperatureUtils. Every getter and conversion
 * forwards to that class, and the static block copies its unit name and sign constants into this
 * class's public fields once, at class load. Only setTempUnit works differently: it writes the
 * chosen unit under the key "tempUnit" through PreferencesUtil.
 */
package com.calverex.stencil.utils;

import java.util.ArrayList;

@Deprecated
public class TemperatureUtils {
    private static ArrayList<String> fahrenheitCountrys = new ArrayList<>();
    public static String TEMPER_FAHRENHEIT;
    public static String TEMPER_CELSIUS;
    public static String TEMPER_FAHRENHEIT_SIGN;
    public static String TEMPER_CELSIUS_SIGN;


    static {
        // calling codes of regions using Fahrenheit
        fahrenheitCountrys.add("1");
        fahrenheitCountrys.add("1242");
        fahrenheitCountrys.add("501");
        fahrenheitCountrys.add("1345");
        fahrenheitCountrys.add("680");
        // These are copies of the values taken once; assigning the public fields later changes
        // only this class, not the delegate.
        TEMPER_FAHRENHEIT = com.calverex.smart.utils.TemperatureUtils.TEMPER_FAHRENHEIT;
        TEMPER_CELSIUS = com.calverex.smart.utils.TemperatureUtils.TEMPER_CELSIUS;
        TEMPER_FAHRENHEIT_SIGN = com.calverex.smart.utils.TemperatureUtils.TEMPER_FAHRENHEIT_SIGN;
        TEMPER_CELSIUS_SIGN = com.calverex.smart.utils.TemperatureUtils.TEMPER_CELSIUS_SIGN;
    }


    public static void setTempUnit(String unit) {
        PreferencesUtil.set("tempUnit", unit);
    }

    public static String getTempUnitSign() {
        return com.calverex.smart.utils.TemperatureUtils.getTempUnitSign();
    }

    public static String getTempUnit() {
        return com.calverex.smart.utils.TemperatureUtils.getTempUnit();
    }


    public static boolean isFahrenheit() {
        return com.calverex.smart.utils.TemperatureUtils.isFahrenheit();

    }

    public static String getLocalTemp(String temp) {
        return com.calverex.smart.utils.TemperatureUtils.getLocalTemp(temp);
    }

    /**
     * Takes and returns whole degrees, so the result carries no fractional part.
     */
    public static int fahrenHeitToCelsius(int fahrenHeit) {
        return com.calverex.smart.utils.TemperatureUtils.fahrenHeitToCelsius(fahrenHeit);

    }

    public static int celsiusToFahrenHeit(int celsius) {
        return com.calverex.smart.utils.TemperatureUtils.celsiusToFahrenHeit(celsius);


    }
}
