/*
 * Tints drawables through DrawableCompat. tintDrawable returns the input itself for a transparent
 * color; for any other color it builds a single-color list and uses SRC_IN, so the drawable keeps
 * its alpha shape but takes the color. tintListDrawable tints a mutated wrapper, so drawables
 * sharing the same state are not tinted too.
 */
package com.calverex.smart.widget.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

public class TintDrawableUtil {
    public static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        if (color == Color.TRANSPARENT) {
            return drawable;
        }

        return tintListDrawable(drawable, ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN);
    }

    public static Drawable tintListDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        Drawable tintedDrawable = null;
        tintedDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintMode(tintedDrawable, tintMode);
        DrawableCompat.setTintList(tintedDrawable, tint);

        return tintedDrawable;
    }
}
