/*
 * Builds a ColorStateList from a normal and a disabled color, treating 0 as not given.
 */
package com.calverex.smart.widget.utils;

import android.content.res.ColorStateList;

import androidx.annotation.ColorInt;

public class StateListCreator {

    /**
     * 可选但不可用的颜色
     */
    public static ColorStateList createColorState(int normalColor , @ColorInt int disabledColor){
        // Both 0 gives null, only a normal color gives a single-color list, and only a disabled
        // color gives a list holding just the disabled entry.
        if (normalColor == 0 && disabledColor == 0)
            return null ;
        if (disabledColor == 0){
            return ColorStateList.valueOf(normalColor);
        }
        int[][] states = null ;
        int[] colors = null ;
        if (normalColor == 0){
            states = new int[][]{
                    new int[] {-android.R.attr.state_enabled},
            };
            colors = new int[]{
                    disabledColor,
            };
            return new ColorStateList(states, colors);
        }
        // The disabled entry must come first, because the list uses the first matching entry and
        // the empty set matches every state, so it would hide the disabled color.
        states = new int[][]{
                new int[] {-android.R.attr.state_enabled},
                new int[] {}
        };

        colors = new int[]{
                disabledColor,
                normalColor,
        };

        return new ColorStateList(states, colors);
    }
}
