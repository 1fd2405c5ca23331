/*
 * Holds the top-level theme configuration. It has the same colors, font, color_alpha, corner and
 * maskAlpha fields as ThemeBean, plus a black_theme entry holding a nested ThemeBean, and fastjson
 * binds each field to those JSON keys. The outer fields and the nested ThemeBean are separate
 * objects, so setting one leaves the other unchanged.
 */
package com.calverex.smart.theme.config.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ThemeConfigBean {
    // 色彩
    @JSONField(name = "colors")
    private ColorBean colors;
    // 字体
    @JSONField(name = "font")
    private FontBean font;
    // 背景色透明度
    @JSONField(name = "color_alpha")
    private ColorAlphaBean colorAlpha;
    // 圆角类型
    @JSONField(name = "corner")
    private CornerBean corner;


    // 蒙层透明度
    @JSONField(name = "maskAlpha")
    private Float maskAlpha;

    // 全局暗黑模式配置
    @JSONField(name = "black_theme")
    private ThemeBean blackTheme;

    /**
     * Creates empty nested beans for the four main groups, while maskAlpha and blackTheme stay
     * null, so getBlackTheme on a default instance returns null.
     */
    public ThemeConfigBean() {
        this.colors = new ColorBean();
        this.font = new FontBean();
        this.colorAlpha = new ColorAlphaBean();
        this.corner = new CornerBean();
        this.maskAlpha = null;
    }

    /**
     * This overload leaves maskAlpha null, and all arguments, including null ones, are stored as
     * given.
     */
    public ThemeConfigBean(ColorBean colors, FontBean font, ColorAlphaBean colorAlpha, CornerBean corner, ThemeBean blackTheme) {
        this.colors = colors;
        this.font = font;
        this.colorAlpha = colorAlpha;
        this.corner = corner;
        this.blackTheme = blackTheme;
    }

    /**
     * Sets every field, including maskAlpha, which the five-argument form leaves null.
     */
    public ThemeConfigBean(ColorBean colors, FontBean font, ColorAlphaBean colorAlpha, CornerBean corner, Float maskAlpha, ThemeBean blackTheme) {
        this.colors = colors;
        this.font = font;
        this.colorAlpha = colorAlpha;
        this.corner = corner;
        this.maskAlpha = maskAlpha;
        this.blackTheme = blackTheme;
    }

    public ColorBean getColors() {
        return colors;
    }

    public void setColors(ColorBean colors) {
        this.colors = colors;
    }

    public FontBean getFont() {
        return font;
    }

    public void setFont(FontBean font) {
        this.font = font;
    }

    public ColorAlphaBean getColorAlpha() {
        return colorAlpha;
    }

    public void setColorAlpha(ColorAlphaBean colorAlpha) {
        this.colorAlpha = colorAlpha;
    }

    public CornerBean getCorner() {
        return corner;
    }

    public void setCorner(CornerBean corner) {
        this.corner = corner;
    }

    /**
     * Returns null unless blackTheme was given to a constructor or the setter.
     */
    public ThemeBean getBlackTheme() {
        return blackTheme;
    }

    public void setBlackTheme(ThemeBean blackTheme) {
        this.blackTheme = blackTheme;
    }

    public Float getMaskAlpha() {
        return maskAlpha;
    }

    public void setMaskAlpha(Float maskAlpha) {
        this.maskAlpha = maskAlpha;
    }
}
