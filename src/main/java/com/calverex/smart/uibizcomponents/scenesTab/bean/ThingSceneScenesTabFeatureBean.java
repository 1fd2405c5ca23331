/*
 * Feature configuration for the scenes tab that adds only a skin switch integer to the
 * FeatureBaseBean fields.
 */
package com.calverex.smart.uibizcomponents.scenesTab.bean;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;

/**
 * 场景tab
 */
public class ThingSceneScenesTabFeatureBean extends FeatureBaseBean {
    private int skinSwitch;

    public int getSkinSwitch() {
        return skinSwitch;
    }

    public void setSkinSwitch(int skinSwitch) {
        this.skinSwitch = skinSwitch;
    }
}
