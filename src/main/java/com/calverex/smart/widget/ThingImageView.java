package com.calverex.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of the UI kit; it carries the id of the theme style it follows.
 */
public class ThingImageView extends AppCompatImageView {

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
}
