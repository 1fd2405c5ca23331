/*
 * Chooses and converts temperature units. A unit stored in preferences wins; otherwise the country
 * number code decides, with the listed codes meaning Fahrenheit. getTempUnitSign makes that
 * choice, isFahrenheit and getTempUnit build on it, and getLocalTemp uses it to convert
 * whole-degree Celsius strings.
 */
package com.calverex.smart.utils;

import android.text.TextUtils;

import com.calverex.stencil.utils.PreferencesUtil;
import com.calverex.utilscore.core.ThingUtilsCore;

import java.util.ArrayList;

@Deprecated
public class TemperatureUtils {
    private static ArrayList<String> fahrenheitCountrys = new ArrayList<>();
    public static String TEMPER_FAHRENHEIT = "fahrenheit";
    public static String TEMPER_CELSIUS = "celsius";
    public static String TEMPER_FAHRENHEIT_SIGN = "℉";
    public static String TEMPER_CELSIUS_SIGN = "℃";
    static {
        fahrenheitCountrys.add("1"); //america
        fahrenheitCountrys.add("1242"); //bahamenes
        fahrenheitCountrys.add("501"); //belize
        fahrenheitCountrys.add("1345"); //cayman Island
        fahrenheitCountrys.add("680"); //belau island
    }


    public static void setTempUnit(String un) {
        PreferencesUtil.set("tempUnit", un);
    }

    public static String getTempUnit(){
        if (isFahrenheit())
            return TEMPER_FAHRENHEIT;
        return TEMPER_CELSIUS;
    }

    public static String getTempUnitSign() {
        // The stored string is returned as the sign itself, so isFahrenheit is true only when
        // setTempUnit stored exactly TEMPER_FAHRENHEIT_SIGN.
        String unit = PreferencesUtil.getString("tempUnit");
        if (!TextUtils.isEmpty(unit))
            return unit;
        String countryCode = CountryUtils.getCountryNumberCode(ThingUtilsCore.getApplication());
        if (fahrenheitCountrys.contains(countryCode)) {
            return "℉";
        }
        return "℃";
    }

    public static boolean isFahrenheit() {
        if(TextUtils.equals(getTempUnitSign(), TEMPER_FAHRENHEIT_SIGN))
            return true;
        return false;
    }

    public static String getLocalTemp(String tCelsius) {
        if (TextUtils.isEmpty(tCelsius)) return "";
        try {
            // Only whole numbers parse: "36.5" or other text is printed and returns an empty
            // string.
            int temp = Integer.parseInt(tCelsius);
            if (isFahrenheit()) {
                return String.valueOf(celsiusToFahrenHeit(temp));
            }
            return tCelsius;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static int celsiusToFahrenHeit(int celsius) {
        // The cast truncates toward zero: 37 gives 98.6, returned as 98.
        return (int) (celsius * 1.8 + 32);
    }

    public static int fahrenHeitToCelsius(int fahrenHeit) {
        // Truncation is toward zero: 100 gives 37, and 0 gives -17 rather than -18.
        return (int) ((fahrenHeit - 32) / 1.8);
    }
}
