/*
 * Image view style settings covering tint, border, corner and shadow, each kept as the raw
 * configured value. Color getters resolve their strings through ThingColorUtils. Length getters
 * convert dp to pixels with ThingThemeUtil.dp2px using the caller's Context, so the pixel results
 * depend on that Context. resize is the only value handed back untouched.
 */
package com.calverex.smart.widget.bean;

import android.content.Context;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.bean.UIBaseBean;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingDimenUtils;

public class ImageViewConfigBean extends UIBaseBean {

    private String tintColor;
    /**
     * -1 is the value when no resize has been set, and getResize returns it unchanged, so callers
     * must handle -1 themselves.
     */
    private int resize = -1;
    private String cornerRadius;
    private int borderWidth;
    private String borderColor;
    private String shadowColor;
    private int shadowRadius;
    private int shadowOffset;

    public int getTintColor() {
        return ThingColorUtils.getColor(tintColor);
    }

    public void setTintColor(String tintColor) {
        this.tintColor = tintColor;
    }

    public int getResize() {
        return resize;
    }

    public void setResize(int resize) {
        this.resize = resize;
    }

    /**
     * The corner string becomes a dp number via ThingDimenUtils.getCorner, then dp2px turns it
     * into pixels.
     */
    public int getCornerRadius(Context ctx) {
        return ThingThemeUtil.dp2px(ctx, ThingDimenUtils.getCorner(cornerRadius));
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getBorderWidth(Context ctx) {
        return ThingThemeUtil.dp2px(ctx, borderWidth);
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

    public int getShadowColor() {
        return ThingColorUtils.getColor(shadowColor);
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowRadius(Context ctx) {
        return ThingThemeUtil.dp2px(ctx, shadowRadius);
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    /**
     * A single dp value converted to pixels; there is no separate horizontal and vertical offset.
     */
    public int getShadowOffset(Context context) {
        return ThingThemeUtil.dp2px(context, shadowOffset);
    }

    public void setShadowOffset(int shadowOffset) {
        this.shadowOffset = shadowOffset;
    }
}
