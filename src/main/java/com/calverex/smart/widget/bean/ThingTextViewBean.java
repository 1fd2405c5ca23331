/*
 * Text view style built from string and int settings, with each getter resolving its field on
 * demand. Color strings go through ThingColorUtils, and the font string goes through
 * ThingFontUtils.getFont into a size at index 0 and a style at index 1. Lengths go through dp2px.
 * Most getters return 0, null or a caller-supplied default for an empty or zero setting instead of
 * parsing it. ThingButtonUIBean extends this class with an image position.
 */
package com.calverex.smart.widget.bean;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.bean.UIBaseBean;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingDimenUtils;
import com.calverex.smart.utils.ThingFontUtils;

public class ThingTextViewBean extends UIBaseBean {


    private String color;
    private String font;
    /**
     * -1 marks alignment and overflow as unset. gravity maps only 0, 1 and 2, so -1 or any other
     * value yields the caller's default.
     */
    private int textAlign = -1;

    private int textOverflow = -1;

    private String cornerRadius;
    private int borderWidth;
    private String borderColor;

    private String shadowColor;
    private float shadowOpacity;
    private int shadowRadius;
    private int shadowOffset;

    /**
     * Defaults to one line when nothing sets it.
     */
    private int numberOfLines = 1;

    private String lineSpace;

    public int getNumberOfLines() {
        return numberOfLines;
    }

    public void setNumberOfLines(int numberOfLines) {
        this.numberOfLines = numberOfLines;
    }


    public int getColor() {
        if (TextUtils.isEmpty(color))
            return 0;
        return ThingColorUtils.getColor(color);
    }

    public int getTextSize(Context context) {
        if (TextUtils.isEmpty(font)) {
            return 0;
        } else {
            return ThingFontUtils.getFont(font)[0];
        }
    }

    /**
     * Returns null, not Typeface.DEFAULT, when no font is set, so callers must check for null
     * before applying the result.
     */
    public Typeface getTypeface() {
        if (TextUtils.isEmpty(font)) {
            return null;
        }
        return Typeface.defaultFromStyle(ThingFontUtils.getFont(font)[1]);

    }

    /**
     * Same style index as getTypeface but as the raw int. An empty font gives 0, which equals
     * Typeface.NORMAL.
     */
    public int getTypeStype() {
        if (TextUtils.isEmpty(font)) {
            return 0;
        }
        return ThingFontUtils.getFont(font)[1];
    }

    /**
     * For example, textAlign 1 gives Gravity.CENTER. START and END follow the layout direction
     * rather than a fixed left or right.
     */
    public int gravity(int defaultValue) {
        switch (textAlign) {
            case 0:
                return Gravity.START;
            case 1:
                return Gravity.CENTER;
            case 2:
                return Gravity.END;
            default:
                return defaultValue;
        }
    }



    /**
     * Only null falls back to defaultCorner; an empty string still goes through getCorner and
     * dp2px.
     */
    public int getCornerRadius(Context ctx, int defaultCorner) {
        return cornerRadius == null
                ? defaultCorner
                : ThingThemeUtil.dp2px(ctx, ThingDimenUtils.getCorner(cornerRadius));
    }

    /**
     * A zero width skips dp2px and returns 0 directly.
     */
    public int getBorderWidth(Context ctx) {
        return borderWidth == 0
                ? 0
                : ThingThemeUtil.dp2px(ctx, borderWidth);
    }

    public int getBorderBGColor() {
        if (TextUtils.isEmpty(borderColor))
            return 0;
        return ThingColorUtils.getColor(borderColor);
    }


    public void setColor(String color) {
        this.color = color;
    }

    public int getShadowColor() {
        if (TextUtils.isEmpty(shadowColor))
            return 0;
        return ThingColorUtils.getColor(shadowColor);
    }

    public float getShadowOpacity() {
        return shadowOpacity;
    }

    public int getShadowRadius(Context ctx) {
        return shadowRadius == 0
                ? 0
                : ThingThemeUtil.dp2px(ctx, shadowRadius);
    }

    /**
     * Unlike getShadowRadius, the offset is returned in its stored unit with no dp2px conversion.
     */
    public int getShadowOffset() {
        return shadowOffset;
    }


    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }


    /**
     * A plain number is tried first and truncated, so "4.7" gives 4. Any string Float.parseFloat
     * rejects, including null, falls through to ThingDimenUtils.getNormalDimen. The Context is not
     * used.
     */
    public int getLineSpace(Context ctx) {
        try {
            return (int) Float.parseFloat(lineSpace);
        } catch (Exception ignored) {
            return (int) ThingDimenUtils.getNormalDimen(lineSpace);
        }
    }

    public void setLineSpace(String lineSpace) {
        this.lineSpace = lineSpace;
    }

    public int getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(int textAlign) {
        this.textAlign = textAlign;
    }

    public int getTextOverflow() {
        return textOverflow;
    }

    public void setTextOverflow(int textOverflow) {
        this.textOverflow = textOverflow;
    }

    /**
     * Raw string form, separate from the pixel overload above; a null here is what makes that
     * overload use its default.
     */
    public String getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowOpacity(float shadowOpacity) {
        this.shadowOpacity = shadowOpacity;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setShadowOffset(int shadowOffset) {
        this.shadowOffset = shadowOffset;
    }
}
