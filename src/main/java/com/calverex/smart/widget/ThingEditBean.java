/*
 * Plain public fields filled from theme JSON, all kept as strings for the code that applies them.
 */
package com.calverex.smart.widget;

import com.calverex.smart.bean.UIBaseBean;

/**
 * Theme config of ThingEditText (UiConfigLoader JSON): colours as colour strings, the font as a font key (size and style).
 */
public class ThingEditBean extends UIBaseBean {
    public String placeholderColor;
    public String inputFontColor;
    public String inputFont;
}
