/*
 * Holds the layout features of the personal-centre scan card; the setters store raw strings or
 * ints and each getter resolves them on demand. The spacing and padding keys go through
 * ThingTheme.INSTANCE.getDimen and then ThingThemeUtil.dp2px with the caller's Context, and the
 * widths go straight through dp2px. The corner key goes through ThingDimenUtils.getCorner and the
 * background key through ThingColorUtils.getColor, both without a Context.
 */
package com.calverex.smart.uibizcomponents.personalinfocard.bean;

import android.content.Context;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingDimenUtils;

/**
 * 功能描述：个人中心扫描二维码等项目切图扩展
 *
 */
public class ThingPersonalCardFeatureBean extends FeatureBaseBean {
    /**
     * 扫描二维码背景色
     */
    private String backgroundColor;
    /**
     * 扫描二维码icon图标上下间距
     */
    private String itemSpace;
    /**
     * 扫描二维码上下间距
     */
    private String sectionSpace;
    /**
     * 扫描二维码外边距
     */
    private String padding;

    /**
     * 扫描二维码背景圆角
     */
    private String cornerRadius;
    /**
     * 手机端最小宽度
     */
    private int minWidth;
    /**
     * Pad最小宽度
     */
    private int padMinWidth;
    /**
     * Pad上下间距
     */
    private String padItemSpace;

    /**
     * Two steps, in this order: getDimen resolves the stored key to a float, then dp2px scales
     * that float with this Context; itemSpace, sectionSpace and padding follow the same order.
     */
    public float getPadItemSpace(Context context) {
        return ThingThemeUtil.dp2px(context, ThingTheme.INSTANCE.getDimen(padItemSpace));
    }

    public void setPadItemSpace(String padItemSpace) {
        this.padItemSpace = padItemSpace;
    }

    /**
     * Unlike the spacing getters, the width getters hand the stored int to dp2px directly, with no
     * theme lookup first.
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

    public float getPadding(Context context) {
        return ThingThemeUtil.dp2px(context, ThingTheme.INSTANCE.getDimen(padding));
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }

    public float getSectionSpace(Context context) {
        return ThingThemeUtil.dp2px(context, ThingTheme.INSTANCE.getDimen(sectionSpace));
    }

    public void setSectionSpace(String sectionSpace) {
        this.sectionSpace = sectionSpace;
    }


    /**
     * Needs no Context, because the stored key is resolved only by ThingDimenUtils.getCorner.
     */
    public float getCornerRadius() {
        return ThingDimenUtils.getCorner(cornerRadius);
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public float getItemSpace(Context context) {
        return ThingThemeUtil.dp2px(context, ThingTheme.INSTANCE.getDimen(itemSpace));
    }

    public void setItemSpace(String itemSpace) {
        this.itemSpace = itemSpace;
    }


    /**
     * The colour is resolved through ThingColorUtils.getColor on each read, so a value changed
     * with the setter takes effect on the next call.
     */
    public int getBackgroundColor() {
        return ThingColorUtils.getColor(backgroundColor);
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

}
