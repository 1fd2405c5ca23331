/*
 * A ProgressBar built with the platform horizontal style as its default attribute, so it draws as
 * a bar even when the layout gives no style.
 */
package com.tuya.smart.android.demo.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar from 0 to 100 (firmware update progress).
 */
public class CustomHorizontalProgres extends ProgressBar {

    public CustomHorizontalProgres(Context context) {
        this(context, null);
    }

    public CustomHorizontalProgres(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // Set after super, so a max given in the layout is replaced by 100.
        setMax(100);
    }
}
