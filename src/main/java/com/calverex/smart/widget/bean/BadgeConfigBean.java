/*
 * Holds a badge's style as raw strings and ints and turns each into a value a view can apply when
 * read. Colors go through ThingColorUtils, dp lengths become pixels through ThingThemeUtil.dp2px,
 * and the font string splits into a size and a typeface style. Nothing is cached, so each getter
 * re-parses its field on every call, while the setters only store what they are given.
 */
package com.calverex.smart.widget.bean;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.bean.UIBaseBean;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingDimenUtils;
import com.calverex.smart.utils.ThingFontUtils;

public class BadgeConfigBean extends UIBaseBean {

    private String font;
    private String textColor;
    private String textBgColor;
    private String cornerRadius;
    private int borderWidth;
    private String borderColor;

    /**
     * An empty or null font yields 0 rather than a default size; otherwise element 0 of the array
     * from ThingFontUtils.getFont is taken as the size. The context parameter is not used.
     */
    public int getTextSize(Context context) {
        if (TextUtils.isEmpty(font)) {
            return 0;
        } else {
            return ThingFontUtils.getFont(font)[0];
        }
    }

    /**
     * An empty font gives Typeface.DEFAULT, unlike ThingTextViewBean.getTypeface, which returns
     * null, so callers can apply this result directly. Otherwise element 1 of the font array is
     * used as the style.
     */
    public Typeface getTypeface() {
        if (TextUtils.isEmpty(font)) {
            return Typeface.DEFAULT;
        }
        return Typeface.defaultFromStyle(ThingFontUtils.getFont(font)[1]);
    }

    public int getTextBgColor() {
        return ThingColorUtils.getColor(textBgColor);
    }

    public int getTextColor() {
        return ThingColorUtils.getColor(textColor);
    }

    /**
     * Two steps: ThingDimenUtils.getCorner turns the corner string into a dp number, then dp2px
     * converts that to pixels.
     */
    public int getCornerRadius(Context context) {
        return ThingThemeUtil.dp2px(context, ThingDimenUtils.getCorner(cornerRadius));
    }

    public int getBorderWidth(Context context) {
        return ThingThemeUtil.dp2px(context, borderWidth);
    }

    public int getBorderColor() {
        return ThingColorUtils.getColor(borderColor);
    }


    public void setFont(String font) {
        this.font = font;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextBgColor(String textBgColor) {
        this.textBgColor = textBgColor;
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }
}
