/*
 * Adds four public fields to the UIBaseBean base; the colour stays an unparsed string, and the
 * sizes are floats in dp.
 */
package com.calverex.smart.widget.tyradiobutton;

import com.calverex.smart.bean.UIBaseBean;

/**
 * Theme config of ThingRadioButton (UiConfigLoader JSON): font key, text colour and the drawable size in dp (0 keeps the drawable's size).
 */
public class ThingRadioButtonBean extends UIBaseBean {
    public String font;
    public String color;
    public float imageWidth;
    public float imageHeight;
}
