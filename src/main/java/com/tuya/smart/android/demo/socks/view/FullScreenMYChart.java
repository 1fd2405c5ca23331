/*
 * Both constructors hand straight to MYChart, so parsing, bar colours, heights and time labels all
 * come from the parent.
 */
package com.tuya.smart.android.demo.socks.view;

import android.content.Context;
import android.util.AttributeSet;

/** The sleep chart of the full-screen (landscape) sleep screen, drawn like the main screen's. */
public class FullScreenMYChart extends MYChart {

    public FullScreenMYChart(Context context) {
        super(context);
    }

    public FullScreenMYChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
