/*
 * Turns a color temperature into an HSV color: kelvin is mapped to RGB with piecewise fitted
 * curves in units of 100 K, and the RGB triple is converted to HSV through android.graphics.Color.
 * tempToHSV takes a 0..1000 slider value and first maps it linearly onto 2500..9000 K, while
 * kelvinToHsv takes kelvin directly and overrides the value component with a brightness.
 */
package com.calverex.smart.uispecs.component.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Size;

public class ColorTemperatureUtils {
    @ColorInt
    public static int hsvToColor(@Size(3) float hsv[]) {
        return Color.HSVToColor(hsv);
    }


    /**
     * For example temp 500 maps to 2500 + 6500 * 0.5 = 5750 K.
     */
    public static float[] tempToHSV(int temp) {
        double kelvin = ColorTemperatureUtils.tempToKelvin(temp);
        int[] rgbArray = ColorTemperatureUtils.kelvin2RGB(kelvin);
        float hsv[] = new float[]{0, 0, 0};
        Color.RGBToHSV(rgbArray[0], rgbArray[1], rgbArray[2], hsv);
        return hsv;
    }

    public static float[] kelvinToHsv(int temperature, int brightness) {
        int[] rgbArray = ColorTemperatureUtils.kelvin2RGB(temperature);
        float hsv[] = new float[]{0, 0, 0};
        Color.RGBToHSV(rgbArray[0], rgbArray[1], rgbArray[2], hsv);
        // The value component is brightness divided by 10, so brightness 10 gives 1.0 and 5 gives
        // 0.5; hue and saturation still come from the temperature.
        hsv[2] = brightness / 10f;
        return hsv;
    }

    /**
     * red、green、blue的取值范围是：0~255
     * <p>
     * temp取值范围是:0~1000，被转为2500k~9000k
     */
    private static double tempToKelvin(int temp) {
        // calcPosition does not clamp, so temp outside 0..1000 extrapolates, e.g. 1200 gives 10300
        // K.
        return calcPosition(2500, 9000, temp / 1000d);
    }

    private static int[] kelvin2RGB(final double kelvin) {
        double tmpCalc = 0;
        double red = 0;
        double green = 0;
        double blue = 0;
        double temperature = kelvin / 100.0;

        //All calculations require tmpKelvin \ 100, so only do the conversion once
        //Calculate each color in turn
        //First: red
        if (temperature <= 66) {
            // At or below 66, i.e. 6600 K, red is saturated; each fitted channel below is clamped
            // to 0..255 before rounding.
            red = 255;
        } else {
            tmpCalc = temperature - 55.0;
            tmpCalc = 351.97690566805693 + 0.114206453784165 * tmpCalc - 40.25366309332127 * Math.log(tmpCalc);
            red = tmpCalc;
            if (red < 0) {
                red = 0;
            }
            if (red > 255) {
                red = 255;
            }
        }
        //Second: green
        if (temperature <= 66) {
            tmpCalc = temperature - 2;
            tmpCalc = -155.25485562709179 - 0.44596950469579133 * tmpCalc + 104.49216199393888 * Math.log(tmpCalc);
            green = tmpCalc;
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        } else {
            tmpCalc = temperature - 50.0;
            tmpCalc = 325.4494125711974 + 0.07943456536662342 * tmpCalc - 28.0852963507957 * Math.log(tmpCalc);
            green = tmpCalc;
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        }
        //Third: blue
        if (temperature >= 66) {
            blue = 255;
        } else {
            // At or below 20 (2000 K) blue is 0, so the log term on temperature - 10 only runs on
            // values above 10.
            if (temperature <= 20) {
                blue = 0;
            } else {
                tmpCalc = temperature - 10;
                tmpCalc = -254.76935184120902 + 0.8274096064007395 * tmpCalc + 115.67994401066147 * Math.log(tmpCalc);
                blue = tmpCalc;
                if (blue < 0) {
                    blue = 0;
                }
                if (blue > 255) {
                    blue = 255;
                }
            }
        }
        // Worked example at 5750 K: temperature 57.5, green = -155.25 - 0.446 * 55.5 + 104.49 *
        // ln(55.5) ≈ 239.7 and blue = -254.77 + 0.827 * 47.5 + 115.68 * ln(47.5) ≈ 231.1, giving
        // (255, 240, 231) after rounding.
        return new int[]{(int) Math.round(red), (int) Math.round(green), (int) Math.round(blue)};
    }

    private static double calcPosition(int startNum, int endNum, double percent) {
        return startNum + (endNum - startNum) * percent;
    }

    /**
     * 根据v值去调整，亮度控制在20%~100%
     */
    public static float vImprovePercent(float v){
        // Maps v linearly from 0..1 onto 0.2..1, e.g. 0 gives 0.2 and 0.5 gives 0.6, so a v of 0
        // still yields 20% brightness.
        float factor=0.8f;
        return factor*v+0.2f;
    }

}
