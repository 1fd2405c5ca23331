/*
 * Works on packed ARGB color ints: linear blends between two colors per channel, scaling of a
 * color's alpha, and ColorStateLists derived from a single tint for checked, pressed and disabled
 * states. The blend helpers round each channel to the nearest integer, and the state-list builders
 * lower a tint's alpha by subtracting from its top byte.
 */
package com.calverex.smart.uispecs.component.util;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * ColorUtil类，提供颜色的合成与解析等功能，包括获得渐变色中间颜色的方法、设置颜色透明度的方法
 */
public class ColorUtil {

    private static final int CHECKED_ATTR = android.R.attr.state_checked;
    private static final int PRESSED_ATTR = android.R.attr.state_pressed;

    private static final int ENABLE_ATTR = android.R.attr.state_enabled;

    /**
     * 获得中间的一个值
     */
    private static int getMiddleValue(int startValue, int endValue, float fraction) {
        // Rounds to the nearest integer, e.g. 0 to 255 at 0.5 gives 127.5 and returns 128.
        return Math.round(startValue + (endValue - startValue) * fraction);
    }

    /**
     * 获得渐变过程中的颜色值
     */
    public static int getMiddleColor(int startValue, int endValue, float percent) {

        // Identical endpoints and fractions of exactly 0 or 1 return an endpoint unchanged; other
        // fractions are not clamped to 0..1.
        if (startValue == endValue) {
            return endValue;
        }
        if (percent == 0) {
            return startValue;
        } else if (percent == 1) {
            return endValue;
        }

        // All four channels, alpha included, are blended independently.
        return Color.argb(
                getMiddleValue(Color.alpha(startValue), Color.alpha(endValue), percent),
                getMiddleValue(Color.red(startValue), Color.red(endValue), percent),
                getMiddleValue(Color.green(startValue), Color.green(endValue), percent),
                getMiddleValue(Color.blue(startValue), Color.blue(endValue), percent));
    }


    /**
     * Return the color with multiplied with alpha in color
     *
     * @param color The color
     * @param alpha alpha will use
     * @return the color with the new alpha
     */
    public static int getColor(int color, float alpha) {
        // Scales the existing alpha instead of replacing it: 0x80FF0000 with alpha 0.5 gives
        // round(0.5 * 128) = 64, so the result is 0x40FF0000.
        int r = Math.round(alpha * Color.alpha(color));
        return (color & 0xffffff) | r << 24;
    }

    /**
     * 获取色值渐变颜色，无透明度
     */
    public static int getRGBGradient(int start, int end, float percent) {

        //Alpha 不参与渐变
        int[] rgbC = new int[3];
        // Unlike getMiddleColor, alpha is dropped and the result is always fully opaque.
        int[] rgbE = new int[3];

        rgbC[0] = Color.red(start);
        rgbC[1] = Color.green(start);
        rgbC[2] = Color.blue(start);

        rgbE[0] = Color.red(end);
        rgbE[1] = Color.green(end);
        rgbE[2] = Color.blue(end);

        // e.g. red 0 to 200 at 0.25 gives round(0 * 0.75 + 200 * 0.25) = 50.
        rgbC[0] = interpolate(rgbC[0], rgbE[0], percent);
        rgbC[1] = interpolate(rgbC[1], rgbE[1], percent);
        rgbC[2] = interpolate(rgbC[2], rgbE[2], percent);

        return Color.argb(255, rgbC[0], rgbC[1], rgbC[2]);

    }

    /**
     * Color 的插值运算，两种颜色两两分量（r,g,b,a）把插值百分比带入计算，得到最终的Color
     */
    private static int interpolate(float start, float end, float progress) {
        // Linear weighting: progress 0 returns start and progress 1 returns end, the same as
        // getMiddleColor.
        return Math.round(start * (1 - progress) + end * progress);
    }

    /**
     * 通过给定一个颜色，生成基于该颜色的thumbColor
     */
    @SuppressLint("ResourceType")
    public static ColorStateList generateThumbColorWithTintColor(@ColorInt int tintColor) {

        // Subtracting from the top byte lowers alpha and assumes an opaque tint: 0xFF2196F3 gives
        // 0x552196F3 here and 0x662196F3 for colorPress.
        @ColorInt int colorNormal = tintColor - (0xAA << 24);
        @ColorInt int colorThumb = 0xFFBABABA;
        @ColorInt int colorPress = tintColor - (0x99 << 24);

        // ColorStateList returns the color of the first row the current state matches, so order
        // matters: disabled rows come before pressed and checked ones, and a negative id means
        // that state must be absent.
        int[][] states = new int[][]{
                {-ENABLE_ATTR, CHECKED_ATTR},
                {-ENABLE_ATTR},
                {PRESSED_ATTR, -CHECKED_ATTR},
                {PRESSED_ATTR, CHECKED_ATTR},
                {CHECKED_ATTR},
                {-CHECKED_ATTR}
        };

        // Colors pair with the rows above by index: disabled-checked gets the faded tint,
        // disabled-unchecked gray 0xFFBABABA, pressed either way the press tint, checked the tint
        // forced opaque by OR-ing 0xFF000000, and unchecked 0xFFEEEEEE.
        int[] colors = new int[]{
                colorNormal, colorThumb, colorPress, colorPress,
                0xFF000000 | tintColor, 0xFFEEEEEE
        };

        return new ColorStateList(states, colors);
    }

    /**
     * 通过给定一个颜色，生成基于该颜色的backColor
     */
    @SuppressLint("ResourceType")
    public static ColorStateList generateBackColorWithTintColor(int tintColor) {
        int colorVisible = 0x20000000;
        int colorInvisible = 0x10000000;
        // With an opaque tint these leave alpha 0x1E for colorNormal and 0x2F for colorSelected.
        int colorNormal = tintColor - (0xE1 << 24);
        int colorSelected = tintColor - (0xD0 << 24);
        int[][] states = new int[][]{
                {-ENABLE_ATTR, CHECKED_ATTR},
                {-ENABLE_ATTR},
                {CHECKED_ATTR, PRESSED_ATTR},
                {-CHECKED_ATTR, PRESSED_ATTR},
                {CHECKED_ATTR},
                {-CHECKED_ATTR},
        };

        // Disabled-checked gets the faint tint, disabled-unchecked black at alpha 0x10, checked
        // (pressed or not) the selected tint, and unchecked black at alpha 0x20.
        int[] colors = new int[]{
                colorNormal, colorInvisible, colorSelected, colorVisible,
                colorSelected, colorVisible
        };
        return new ColorStateList(states, colors);
    }

}
