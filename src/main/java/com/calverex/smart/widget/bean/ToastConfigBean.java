/*
 * Toast style with public fields as well as setters and converting getters, so values can be
 * assigned either way. The border color and border width return 0 early when unset, while the
 * corner string always goes through getCorner and dp2px.
 */
package com.calverex.smart.widget.bean;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.bean.UIBaseBean;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingDimenUtils;

import java.util.Map;

public class ToastConfigBean extends UIBaseBean {


    public String borderColor;


    public void setBorderColor(String color) {
        this.borderColor = color;
    }

    public int getBorderColor() {
        if (TextUtils.isEmpty(borderColor))
            return 0;
        return ThingColorUtils.getColor(borderColor);
    }


    public String cornerRadius;


    public void setCornerRadius(String radius) {
        this.cornerRadius = radius;
    }

    public int getCornerRadius(Context ctx) {
        return ThingThemeUtil.dp2px(ctx, ThingDimenUtils.getCorner(cornerRadius));
    }

    public int borderWidth;


    public int getBorderWidth(Context ctx) {
        return this.borderWidth == 0
                ? 0
                : ThingThemeUtil.dp2px(ctx, this.borderWidth);
    }

    public void setBorderWidth(int width) {
        this.borderWidth = width;
    }


    /**
     * A map from string keys to string values with no typed accessors, so code that reads it must
     * look up its keys itself.
     */
    public Map<String, String> subConfig;
}
