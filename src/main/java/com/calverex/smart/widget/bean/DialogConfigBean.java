/*
 * Dialog frame style with a corner, a border width and a border color, stored as set and converted
 * on each read. The corner goes through ThingDimenUtils.getCorner and then dp2px, the width goes
 * through dp2px, and the color through ThingColorUtils.
 */
package com.calverex.smart.widget.bean;

import android.content.Context;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.bean.UIBaseBean;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingDimenUtils;

public class DialogConfigBean extends UIBaseBean {

    private String cornerRadius;

    private int borderWidth;

    private String borderColor;

    /**
     * This field is public and has no accessors, unlike the private fields here, so callers read
     * and assign it directly.
     */
    public DialogConfigSubBean subConfig;

    public int getCornerRadius(Context context) {
        return ThingThemeUtil.dp2px(context, ThingDimenUtils.getCorner(cornerRadius));
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
    /**
     * borderWidth is in dp, and a value of 0 is passed to dp2px as it is, with no early return
     * like the one in ThingTextViewBean.
     */
    public int getBorderWidth(Context context) {
        return ThingThemeUtil.dp2px(context, borderWidth);
    }
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }
    public int getBorderColor() {
        return ThingColorUtils.getColor(borderColor);
    }
    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }
}
