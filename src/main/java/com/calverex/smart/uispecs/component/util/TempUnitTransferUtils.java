/*
 * Formats device temperatures for display, where the raw string holds the value multiplied by
 * 10^dpScale. When both unit strings are equal only the decimal point is restored. Otherwise the
 * value is converted from Celsius to Fahrenheit if currentTempUnit is "celsius" or the ℃ symbol,
 * and from Fahrenheit to Celsius for any other unit. The two show methods round the converted
 * result to dpScale decimals in different directions.
 */
package com.calverex.smart.uispecs.component.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class TempUnitTransferUtils {

    public static final String CELSIUS = "celsius";
    public static final String FAHRENHEIT = "fahrenheit";

    /**
     * 温度单位符号
     */
    public static final String CELSIUS_UNIT = "℃";
    public static final String FAHRENHEIT_UNIT = "℉";
    /**
     * 温度放大倍率
     */
    public static final String DPSCALE = "dpScale";
    public static final String ORIGINTEMPUNIT = "originTempUnit";

    /**
     * 返回以接口为主的温度
     */
    public static String showTransferToOrigin(String currentTempUnit, String originTempUnit, String originTemp, int dpScale) {

        // e.g. raw "235" with dpScale 1 becomes 23.5 and prints "23.5"; with dpScale 0 the string
        // is returned unchanged.
        if (TextUtils.equals(originTempUnit, currentTempUnit)) {
            // dpScale转换原点数
            if (dpScale != 0) {
                float t1 = (float) (Float.valueOf(originTemp) / Math.pow(10, dpScale));
                return String.format("%." + dpScale + "f", t1);
            }
            return originTemp;
        } else {
            // originTemp must parse as a number, or Float.valueOf throws.
            float transferFactor = Float.valueOf(originTemp);
            // dpScale转换原点相关
            if (dpScale != 0) {
                float t2 = (float) (Float.valueOf(originTemp) / Math.pow(10, dpScale));
                transferFactor = t2;
            }
            double transferValue = 0d;
            // For raw "235", dpScale 1 and current unit celsius, 23.5 * 1.8 + 32 gives 74.3f;
            // String.valueOf turns it into BigDecimal "74.3", so ROUND_CEILING to one decimal
            // keeps 74.3 rather than rounding up the float's longer binary expansion 74.30000305.
            if (TextUtils.equals(currentTempUnit, CELSIUS) || TextUtils.equals(currentTempUnit, CELSIUS_UNIT)) {
                // 摄氏度转华氏度 向上取整
                transferValue = new BigDecimal(String.valueOf(celsiusToFahrenheit(transferFactor)))
                        .setScale(dpScale, BigDecimal.ROUND_CEILING).doubleValue();
            } else {
                // 华氏度转摄氏度 向上取整
                transferValue = new BigDecimal(String.valueOf(fahrenheitToCelsius(transferFactor)))
                        .setScale(dpScale, BigDecimal.ROUND_CEILING).doubleValue();
            }
            // With dpScale 0 the cast drops the fraction, which ROUND_CEILING has already made
            // zero.
            if (dpScale == 0) {
                return (int) transferValue + "";
            }
            return String.format("%." + dpScale + "f", transferValue);
        }
    }

    /**
     * Same scaling as showTransferToOrigin, but the converted double is cut to dpScale decimals
     * with Math.floor for Celsius to Fahrenheit and Math.ceil the other way, without a string
     * round trip.
     */
    public static String showOriginToTransfer(String currentTempUnit, String originTempUnit, String transferTemp, int dpScale) {

        if (TextUtils.equals(originTempUnit, currentTempUnit)) {
            // 需要 DP转换原点数
            if (dpScale != 0) {
                float t1 = (float) (Float.valueOf(transferTemp) / Math.pow(10, dpScale));
                return String.format("%." + dpScale + "f", t1);
            }
            return transferTemp;
        }

        float transferFactor = Float.valueOf(transferTemp);
        double scale = 1;
        // dpScale转换原点相关
        if (dpScale != 0) {
            scale = Math.pow(10, dpScale);
            transferFactor = (float) (Float.valueOf(transferTemp) / scale);
        }

        double transferValue = 0d;
        if (TextUtils.equals(currentTempUnit, CELSIUS) || TextUtils.equals(currentTempUnit, CELSIUS_UNIT)) {
            // 摄氏度转华氏度，向下取整
            transferValue = celsiusToFahrenheit(transferFactor);
            // e.g. 23.5 ℃ gives 74.3f, which widened is 74.30000305; times 10 is 743.00003, floor
            // 743, result 74.3.
            transferValue = Math.floor(transferValue * scale);
            transferValue = transferValue / scale;
        } else {
            // 华氏度转摄氏度，向上取整
            transferValue = fahrenheitToCelsius(transferFactor);

            transferValue = Math.ceil(transferValue * scale);
            transferValue = transferValue / scale;
        }

        if (dpScale == 0) {
            return (int) transferValue + "";
        }
        return String.format("%." + dpScale + "f", transferValue);
    }

    /**
     * 摄氏度转华氏度
     */
    public static float celsiusToFahrenheit(float value) {
        // new BigDecimal(1.8) holds the exact binary value of the double, slightly above 1.8, and
        // the result is narrowed to float.
        BigDecimal ret = (new BigDecimal(value))
                .multiply(new BigDecimal(1.8))
                .add(new BigDecimal(32));
        return ret.floatValue();
    }

    /**
     * 华氏度转摄氏度
     */
    public static float fahrenheitToCelsius(float value) {
        // Division keeps 5 decimal places rounded toward negative infinity before narrowing to
        // float.
        BigDecimal ret = (new BigDecimal(value))
                .subtract(new BigDecimal(32))
                .divide(new BigDecimal(1.8), 5, BigDecimal.ROUND_FLOOR);
        return ret.floatValue();
    }

}
