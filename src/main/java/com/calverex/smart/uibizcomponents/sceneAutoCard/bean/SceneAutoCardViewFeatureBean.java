/*
 * Holds the feature values of a scene automation card: two minimum widths and three colour keys,
 * one for the arrow and one each for the switch's open and closed states. The setters store raw
 * values. The width getters scale through ThingThemeUtil.dp2px with the caller's Context, and the
 * colour getters resolve through ThingColorUtils.getColor on every call.
 */
package com.calverex.smart.uibizcomponents.sceneAutoCard.bean;

import android.content.Context;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;
import com.calverex.smart.utils.ThingColorUtils;

/**
 * 功能描述：场景列表自动化卡片特性实体
 */
public class SceneAutoCardViewFeatureBean extends FeatureBaseBean {
    /**
     * 手机端最小宽度
     */
    private int minWidth;
    /**
     * Pad最小宽度
     */
    private int padMinWidth;
    /**
     * 自动化卡片箭头icon颜色
     */
    private String autoArrowColor;
    /**
     * 自动化场景开关打开状态下的icon颜色
     */
    private String switchOpenColor;
    /**
     * 自动化场景开关关闭状态下的icon颜色
     */
    private String switchCloseColor;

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

    public int getAutoArrowColor() {
        return ThingColorUtils.getColor(autoArrowColor);
    }

    public void setAutoArrowColor(String autoArrowColor) {
        this.autoArrowColor = autoArrowColor;
    }

    /**
     * The open and closed colours are kept as separate keys, so setting one never alters the
     * other, and each is resolved on its own when read.
     */
    public int getSwitchOpenColor() {
        return ThingColorUtils.getColor(switchOpenColor);
    }

    public void setSwitchOpenColor(String switchOpenColor) {
        this.switchOpenColor = switchOpenColor;
    }

    public int getSwitchCloseColor() {
        return ThingColorUtils.getColor(switchCloseColor);
    }

    public void setSwitchCloseColor(String switchCloseColor) {
        this.switchCloseColor = switchCloseColor;
    }
}
