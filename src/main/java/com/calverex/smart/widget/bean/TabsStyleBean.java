/*
 * Plain holder of already resolved tab styling values, with public fields and no logic. It has
 * selected and unselected variants of the background, corner, icon size, text size, text color and
 * text style, plus settings for the indicator line. By default there is no icon color filter, an
 * indicator is shown and the scroll mode is fixed.
 */
package com.calverex.smart.widget.bean;

import com.calverex.smart.widget.ThingTabsConfig;

public class TabsStyleBean {

    public boolean isIconColorFilter = false;///Icon颜色跟字体颜色一致

    /**
     * 选中和未选中 的背景颜色
     */
    public int selectBackgroundColor;
    public int unSelectBackgroundColor;

    /**
     * 选中和未选中 的圆角
     */
    public float selectCornerRadius;
    public float unSelectCornerRadius;

    /**
     * 外间隔
     */
    public float hItemPadding;
    public float vItemPadding;
    public int indicatorToEnd;
    public int tabToTab;

    /**
     * 图标Icon字体大小
     */
    public float unSelectIconFontSize;
    public float ptSelectIconFontSize;

    /**
     * 文本Item字体大小
     */
    public float unSelectTextSize;
    public float selectTextSize;

    /**
     * 文本Item字体颜色
     */
    public int unSelectTextColor;
    public int selectTextColor;

    /**
     * 文本Item字体Style
     */
    public int unSelectTextStyle;
    public int selectTextStyle;
    /**
     * 色彩线 Mode
     */
    public int indicatorMode;

    /**
     * 色彩线 颜色
     */
    public int indicatorLineColor;
    /**
     * 色彩线 宽度
     */

    public int indicatorLineWidth;
    /**
     * 色彩线 高度
     */
    public int indicatorLineHeight;

    /**
     * 色彩线 圆角
     */
    public int indicatorLineRadius;
    /**
     * Starts as LineScrollType.fixed so that a style built without setting the mode still has one.
     */
    public ThingTabsConfig.LineScrollType indicatorLineScrollMode = ThingTabsConfig.LineScrollType.fixed;

    /**
     * 是否需要Indicator line
     */
    public boolean hasIndicator = true;
}
