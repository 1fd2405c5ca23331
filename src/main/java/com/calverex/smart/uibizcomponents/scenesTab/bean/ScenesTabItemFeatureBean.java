/*
 * Feature configuration for a scene tab item: a padding given as a theme dimension key, a
 * background-color flag and a skin switch value, on top of the FeatureBaseBean fields.
 */
package com.calverex.smart.uibizcomponents.scenesTab.bean;

import android.text.TextUtils;

import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;

public class ScenesTabItemFeatureBean extends FeatureBaseBean {
    /**
     * Holds a theme dimension key, not a number; getPadding resolves it.
     */
    private String padding;

    public float getPadding() {
        // A null or empty key gives 0; otherwise the key is looked up through ThingTheme on every
        // call.
        if (TextUtils.isEmpty(padding)) {
            return 0F;
        } else {
            return ThingTheme.INSTANCE.getDimen(padding);
        }
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }

    private boolean showBgColor;

    public boolean isShowBgColor() {
        return showBgColor;
    }

    public void setShowBgColor(boolean showBgColor) {
        this.showBgColor = showBgColor;
    }

    private int skinSwitch;

    public int getSkinSwitch() {
        return skinSwitch;
    }

    public void setSkinSwitch(int skinSwitch) {
        this.skinSwitch = skinSwitch;
    }
}
