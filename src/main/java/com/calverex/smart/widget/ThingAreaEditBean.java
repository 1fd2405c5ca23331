/*
 * Plain public fields filled from theme JSON; every value is kept as a string, to be read by the
 * code that applies it.
 */
package com.calverex.smart.widget;

import com.calverex.smart.bean.UIBaseBean;

/**
 * Theme config of ThingAreaEditText (UiConfigLoader JSON): hint, input and tips colours, input and tips font keys.
 */
public class ThingAreaEditBean extends UIBaseBean {
    public String placeholderColor;
    public String inputFontColor;
    public String tipsColor;
    public String inputFont;
    public String tipsFont;
}
