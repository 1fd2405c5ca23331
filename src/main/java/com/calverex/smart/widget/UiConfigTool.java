/*
 * Caches one pop-window theme config in a static field shared by every caller, and exposes its
 * cancel-button font, colors and corner radius as plain ints. getConfig must run with a non-empty
 * theme id before the getters return anything but 0; an empty id keeps whatever config was loaded
 * before.
 */
package com.calverex.smart.widget;

import android.text.TextUtils;

import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingDimenUtils;
import com.calverex.smart.utils.ThingFontUtils;

class UiConfigTool {
    private static PopWindowBean popWindowBean;

    static PopWindowBean getConfig(String themeId) {
        if (!TextUtils.isEmpty(themeId)) {
            popWindowBean = UiConfigLoader.getConfig(themeId, PopWindowBean.class);
        }
        return popWindowBean;
    }

    static int getTextSize() {
        // Index 0 of the font array is read as the text size and index 1, in getTextStyle, as the
        // style.
        return popWindowBean != null ? ThingFontUtils.getFont(popWindowBean.cancelFont)[0] : 0;
    }

    static int getTextStyle() {
        return popWindowBean != null ? ThingFontUtils.getFont(popWindowBean.cancelFont)[1] : 0;
    }

    static int getTextColor() {
        return popWindowBean != null ? ThingColorUtils.getColor(popWindowBean.cancelColor) : 0;
    }

    static int getBgColor() {
        return popWindowBean != null ? ThingColorUtils.getColor(popWindowBean.cancelBackgroundColor) : 0;
    }

    static int getRadius() {
        return popWindowBean != null ? Math.round(ThingDimenUtils.getCorner(popWindowBean.cornerRadius)) : 0;
    }
}
