/*
 * Holds the layout features of a one-click-go item: two minimum widths stored as ints, four
 * margins stored as theme keys and an icon colour style. The setters only store raw values. The
 * width getters pass the stored ints through ThingThemeUtil.dp2px with the caller's Context. The
 * margin getters look their key up in ThingTheme.INSTANCE.getDimen on every call and return that
 * result without dp2px.
 */
package com.calverex.smart.uibizcomponents.oneClickGo.bean;

import android.content.Context;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;

/**
 * 功能描述：一键执行指令特征实体
 */
public class OneClickGoItemViewFeatureBean extends FeatureBaseBean {
    /**
     * 最小宽度
     */
    private int minWidth;
    /**
     * Pad最小宽度
     */
    private int padMinWidth;
    /**
     * 左外边距
     */
    private String marginLeft;
    /**
     * 上外边距
     */
    private String marginTop;
    /**
     * 右外边距
     */
    private String marginRight;
    /**
     * 下外边距
     */
    private String marginBottom;
    /**
     * icon颜色
     */
    private int iconColorStyle;

    /**
     * The value is converted on each call, so the result follows the Context passed in, while the
     * stored minWidth itself is never changed.
     */
    public int getMinWidth(Context context) {
        return ThingThemeUtil.dp2px(context, minWidth);
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public int getPadMinWidth(Context context) {
        return ThingThemeUtil.dp2px(context, padMinWidth);
    }

    public void setPadMinWidth(int padMinWidth) {
        this.padMinWidth = padMinWidth;
    }

    /**
     * Returns whatever getDimen yields for the stored key; no Context is taken, so no further
     * scaling is applied, and the other three margin getters work the same way.
     */
    public float getMarginLeft() {
        return ThingTheme.INSTANCE.getDimen(marginLeft);
    }

    public void setMarginLeft(String marginLeft) {
        this.marginLeft = marginLeft;
    }

    public float getMarginTop() {
        return ThingTheme.INSTANCE.getDimen(marginTop);
    }

    public void setMarginTop(String marginTop) {
        this.marginTop = marginTop;
    }

    public float getMarginRight() {
        return ThingTheme.INSTANCE.getDimen(marginRight);
    }

    public void setMarginRight(String marginRight) {
        this.marginRight = marginRight;
    }

    public float getMarginBottom() {
        return ThingTheme.INSTANCE.getDimen(marginBottom);
    }

    public void setMarginBottom(String marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getIconColorStyle() {
        return iconColorStyle;
    }

    public void setIconColorStyle(int iconColorStyle) {
        this.iconColorStyle = iconColorStyle;
    }
}
