/*
 * Groups one full set of theme values (colors, font, background alpha, corner types and a mask
 * alpha) as fastjson-bound fields under the colors, font, color_alpha, corner and maskAlpha keys,
 * where maskAlpha is the only key in camel case. It has the same shape as ThemeConfigBean without
 * the nested theme, and ThemeConfigBean holds one of these as its black_theme entry.
 */
package com.calverex.smart.theme.config.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ThemeBean {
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

    /**
     * Starts every nested bean as an empty instance, so getColors, getFont, getColorAlpha and
     * getCorner return a bean rather than null; only maskAlpha stays null.
     */
    public ThemeBean() {
        this.colors = new ColorBean();
        this.font = new FontBean();
        this.colorAlpha = new ColorAlphaBean();
        this.corner = new CornerBean();
        this.maskAlpha = null;
    }

    /**
     * This overload leaves maskAlpha null, and it stores the arguments as passed, so null nested
     * beans are kept as null.
     */
    public ThemeBean(ColorBean colors, FontBean font, ColorAlphaBean colorAlpha, CornerBean corner) {
        this.colors = colors;
        this.font = font;
        this.colorAlpha = colorAlpha;
        this.corner = corner;
    }

    public ThemeBean(ColorBean colors, FontBean font, ColorAlphaBean colorAlpha, CornerBean corner, Float maskAlpha) {
        this.colors = colors;
        this.font = font;
        this.colorAlpha = colorAlpha;
        this.corner = corner;
        this.maskAlpha = maskAlpha;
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

    public Float getMaskAlpha() {
        return maskAlpha;
    }

    public void setMaskAlpha(Float maskAlpha) {
        this.maskAlpha = maskAlpha;
    }
}
