/*
 * Recolors drawables through DrawableCompat; tintDrawable wraps one color in a ColorStateList and
 * delegates with SRC_IN mode, which keeps the drawable's shape and replaces its color.
 */
package com.calverex.smart.uispecs.component.util;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    /**
     * 根据给定的颜色和drawable重新设置Drawable内部的颜色
     */
    public static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        return tintListDrawable(drawable, ColorStateList.valueOf(color),PorterDuff.Mode.SRC_IN);
    }

    /**
     * 根据给定的颜色和drawable重新设置Drawable内部的颜色
     */
    public static Drawable tintListDrawable(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        // mutate() keeps the tint from reaching other drawables loaded from the same resource, and
        // callers must use the returned object since wrap may return a new one.
        Drawable wrappDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintMode(wrappDrawable, mode);
        DrawableCompat.setTintList(wrappDrawable, colorStateList);
        return  wrappDrawable;
    }
}
