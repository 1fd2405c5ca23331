/*
 * Holds the phone and pad minimum widths of a recommended scene card. Both getters return the
 * stored int exactly as set, with no dp2px scaling, unlike the width getters of the other feature
 * beans.
 */
package com.calverex.smart.uibizcomponents.recommendCard.bean;

import android.content.Context;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;

/**
 * 功能描述：推荐场景卡片特性实体
 */
public class RecommendCardItemFeatureBean extends FeatureBaseBean {

    public int getMinWidth(Context context) {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    /**
     * 手机端最小宽度
     */
    private int minWidth;

    public int getPadMinWidth(Context context) {
        return padMinWidth;
    }

    public void setPadMinWidth(int padMinWidth) {
        this.padMinWidth = padMinWidth;
    }

    /**
     * Pad最小宽度
     */
    private int padMinWidth;
}
