/*
 * Tip bubble frame style with the same three settings as the dialog and badge beans. The corner
 * string is resolved by ThingDimenUtils.getCorner and converted to pixels, the dp border width
 * goes through dp2px, and the border color is parsed by ThingColorUtils on each read.
 */
package com.calverex.smart.widget.bean;

import android.content.Context;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.bean.UIBaseBean;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingDimenUtils;

public class TipsConfigBean extends UIBaseBean {

    private String cornerRadius;
    private int borderWidth;
    private String borderColor;


    public int getCornerRadius(Context context) {
        return ThingThemeUtil.dp2px(context, ThingDimenUtils.getCorner(cornerRadius));
    }


    /**
     * The width is passed to dp2px even when it is 0.
     */
    public int getBorderWidth(Context context) {
        return ThingThemeUtil.dp2px(context, borderWidth);
    }


    public int getBorderColor() {
        return ThingColorUtils.getColor(borderColor);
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
