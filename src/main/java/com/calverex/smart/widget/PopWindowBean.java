/*
 * Plain public fields filled from theme JSON; every value is kept as a string, to be read by the
 * code that applies it.
 */
package com.calverex.smart.widget;

import com.calverex.smart.bean.UIBaseBean;

/**
 * Theme config of ThingPopWindow (UiConfigLoader JSON): the cancel button's font, colour and background colour, and the corner key.
 */
public class PopWindowBean extends UIBaseBean {
    public String cancelFont;
    public String cancelColor;
    public String cancelBackgroundColor;
    public String cornerRadius;
}
