/*
 * Tab bar settings kept as raw strings and ints and converted on each call. Colors go through
 * ThingColorUtils, and dimensions go through ThingDimenUtils.getNormalDimen or getCorner and then
 * dp2px. The font and selectFont strings are returned unparsed, so decoding them is left to the
 * caller. Several getters call context.getApplicationContext() before dp2px, so the Context passed
 * in must not be null.
 */
package com.calverex.smart.widget.bean;

import android.content.Context;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.bean.UIBaseBean;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingDimenUtils;

public class TabsDataBean extends UIBaseBean {
    private String itemPadding;
    private String font;
    private String selectFont;
    private String color;
    private String selectColor;
    private String slipperColor;
    private int slipperWidth;
    private int slipperHeight;
    private String itemHPadding;
    private String itemVPadding;

    private String selectBackgroundColor;
    private String selectCornerRadius;
    private String itemWidthIncrement;

    /**
     * Returns the parsed dimension without dp2px, unlike the padding getters, so the result is
     * whatever ThingDimenUtils produces and not a pixel count.
     */
    public float getItemWidthIncrement() {
        return ThingDimenUtils.getNormalDimen(itemWidthIncrement);
    }

    public void setItemWidthIncrement(String itemWidthIncrement) {
        this.itemWidthIncrement = itemWidthIncrement;
    }

    public int getSelectBackgroundColor() {
        return ThingColorUtils.getColor(selectBackgroundColor);
    }

    public void setSelectBackgroundColor(String selectBackgroundColor) {
        this.selectBackgroundColor = selectBackgroundColor;
    }

    /**
     * The declared return type is float, but the value comes from the int returned by dp2px, so it
     * never has a fractional part.
     */
    public float getSelectCornerRadius(Context context) {
        return ThingThemeUtil.dp2px(context.getApplicationContext(), ThingDimenUtils.getCorner(selectCornerRadius));
    }

    public void setSelectCornerRadius(String selectCornerRadius) {
        this.selectCornerRadius = selectCornerRadius;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getFont() {
        return font;
    }

    public String getSelectFont() {
        return selectFont;
    }

    public void setSelectFont(String selectFont) {
        this.selectFont = selectFont;
    }

    public int getSelectColor() {
        return ThingColorUtils.getColor(selectColor);
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    public int getSlipperColor() {
        return ThingColorUtils.getColor(slipperColor);
    }

    public void setSlipperColor(String slipperColor) {
        this.slipperColor = slipperColor;
    }


    public void setColor(String color) {
        this.color = color;

    }
    public int getColor() {
        return ThingColorUtils.getColor(color);
    }

    /**
     * slipperWidth and slipperHeight are plain int dp values, converted with no string parsing
     * step.
     */
    public int getSlipperWidth(Context context) {
        return ThingThemeUtil.dp2px(context, slipperWidth);
    }

    public void setSlipperWidth(int slipperWidth) {
        this.slipperWidth = slipperWidth;
    }

    public void setSlipperHeight(int slipperHeight) {
        this.slipperHeight = slipperHeight;
    }

    public int getSlipperHeight(Context context) {
        return ThingThemeUtil.dp2px(context, slipperHeight);
    }

    /**
     * The horizontal and vertical paddings are resolved from their own fields, separately from
     * itemPadding; nothing here combines them.
     */
    public float getItemHPadding(Context context) {
        return ThingThemeUtil.dp2px(context.getApplicationContext(), ThingDimenUtils.getNormalDimen(itemHPadding));
    }

    public float getItemVPadding(Context context) {
        return ThingThemeUtil.dp2px(context.getApplicationContext(), ThingDimenUtils.getNormalDimen(itemVPadding));
    }

    public void setItemHPadding(String itemHPadding) {
        this.itemHPadding = itemHPadding;
    }

    public void setItemVPadding(String itemVPadding) {
        this.itemVPadding = itemVPadding;
    }

    /**
     * The division by 2f happens after dp2px, so an odd pixel count keeps its half. For example,
     * if dp2px yields 32 this returns 16.0, and if it yields 33 this returns 16.5.
     */
    public float getItemPadding(Context context) {
        return ThingThemeUtil.dp2px(context.getApplicationContext(), ThingDimenUtils.getNormalDimen(itemPadding)) / 2f;
    }

    public void setItemPadding(String itemPadding) {
        this.itemPadding = itemPadding;
    }
}
