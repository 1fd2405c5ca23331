/*
 * Feature configuration for the scene recommend tab, adding a text-wrap flag and a skin switch
 * integer to the FeatureBaseBean fields.
 */
package com.calverex.smart.uicomponents.scenerecommendtab.bean;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;

public class ThingSceneRecommendTabFeatureBean extends FeatureBaseBean {
    /**
     * Defaults to false until setTextWrap is called.
     */
    private boolean isTextWrap;
    private int skinSwitch;

    public boolean isTextWrap() {
        return isTextWrap;
    }

    public void setTextWrap(boolean textWrap) {
        isTextWrap = textWrap;
    }

    public int getSkinSwitch() {
        return skinSwitch;
    }

    public void setSkinSwitch(int skinSwitch) {
        this.skinSwitch = skinSwitch;
    }
}
