/*
 * Switch colors for the on track, the thumb and the off track, all stored as strings. Each getter
 * returns 0 for an empty or null string and otherwise parses it with ThingColorUtils, so an unset
 * color reads as 0 without reaching the parser.
 */
package com.calverex.smart.widget.bean;

import android.text.TextUtils;

import com.calverex.smart.bean.UIBaseBean;
import com.calverex.smart.utils.ThingColorUtils;

public class ThingSwitchBean extends UIBaseBean {
    private String onTintColor;
    private String thumbTintColor;
    private String offTintColor;

    public int getOnTintColor() {
        if (TextUtils.isEmpty(onTintColor))
            return 0;
        return ThingColorUtils.getColor(onTintColor);
    }

    public int getThumbTintColor() {
        if (TextUtils.isEmpty(thumbTintColor))
            return 0;
        return ThingColorUtils.getColor(thumbTintColor);
    }

    public int getOffTintColor() {
        if (TextUtils.isEmpty(offTintColor))
            return 0;
        return ThingColorUtils.getColor(offTintColor);
    }

    public void setOnTintColor(String onTintColor) {
        this.onTintColor = onTintColor;
    }

    public void setThumbTintColor(String thumbTintColor) {
        this.thumbTintColor = thumbTintColor;
    }

    public void setOffTintColor(String offTintColor) {
        this.offTintColor = offTintColor;
    }

}
