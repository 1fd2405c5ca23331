/*
 * AppCompatImageView that keeps a theme id string and adds overloads that tint before showing.
 * setImageResource loads the drawable with AppCompatResources and passes it to the tinting
 * setImageDrawable. That method ends in the normal setImageDrawable.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of the UI kit; it carries the id of the theme style it follows.
 */
public class ThingImageView extends AppCompatImageView {

    /**
     * Only stored and handed back here; nothing in this class reads it.
     */
    private String thingThemeID;

    public ThingImageView(Context context) {
        super(context);
    }

    public ThingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    public void setThingThemeID(String thingThemeID) {
        this.thingThemeID = thingThemeID;
    }

    /**
     * Shows the drawable tinted with the given colour (the drawable is mutated, so other users of
     * the same resource keep their colour).
     */
    public void setImageDrawable(Drawable drawable, @ColorInt int tintColor) {
        if (drawable == null) {
            // A null drawable clears the image instead of reaching mutate.
            setImageDrawable(null);
            return;
        }
        // mutate comes first so that the tint is not shared through the drawable's constant state;
        // wrap lets setTint work on older API levels.
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, tintColor);
        setImageDrawable(tinted);
    }

    /**
     * Shows the drawable resource tinted with the given colour.
     */
    public void setImageResource(@DrawableRes int resId, @ColorInt int tintColor) {
        // AppCompatResources can also load vector drawables on older versions.
        setImageDrawable(AppCompatResources.getDrawable(getContext(), resId), tintColor);
    }
}
