/*
 * Adds no behaviour of its own: both constructors hand straight to MYChart, so every drawing and
 * data rule comes from that class.
 */
package com.tuya.smart.android.demo.socks.view;

import android.content.Context;
import android.util.AttributeSet;

/** The sleep chart of the socks calendar screen, drawn like the main screen's. */
public class NewMYChart extends MYChart {

    public NewMYChart(Context context) {
        super(context);
    }

    public NewMYChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
