/*
 * Holds settings shared by every UI screen: a background colour kept as a string and four paddings
 * stored in dp. The getters convert these on each call, the colour through
 * ThingColorUtils.getColor and each padding through ThingThemeUtil.dp2px with the caller's
 * Context. No converted value is cached, so later setter calls take effect on the next get.
 */
package com.calverex.smart.bean;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.utils.ThingColorUtils;

/**
 * 基础UI配置实体类，用于保存每个UI界面的通用配置
 * padding 以 dp 保存，getter 返回转换后的 px 值
 */
public class UIBaseBean {
    private String backgroundColor;
    private int leftPadding;
    private int topPadding;
    private int rightPadding;
    private int bottomPadding;

    @ColorInt
    public int getBackgroundColor() {
        // Parses the stored string each time, and never stores the resulting int.
        return ThingColorUtils.getColor(backgroundColor);
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * The padding getters need a Context because the dp value is converted at read time, not when
     * it is set.
     */
    public int getLeftPadding(Context context) {
        return ThingThemeUtil.dp2px(context, leftPadding);
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public int getTopPadding(Context context) {
        return ThingThemeUtil.dp2px(context, topPadding);
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public int getRightPadding(Context context) {
        return ThingThemeUtil.dp2px(context, rightPadding);
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public int getBottomPadding(Context context) {
        return ThingThemeUtil.dp2px(context, bottomPadding);
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    /**
     * 判断 {@link UIBaseBean} 是否拥有 padding 配置字段
     */
    public boolean hasPaddingConfig() {
        // Any non-zero side counts, negative ones included. For example, left 0, top 0, right 0,
        // bottom 4 gives true. Only all four at 0, which is also the default for sides never set,
        // gives false, so an explicit 0 looks the same as a missing value.
        return leftPadding != 0 || topPadding != 0 || rightPadding != 0 || bottomPadding != 0;
    }
}
