/*
 * Pairs a complex flag with a list of StandardSceneInfo actions. Unlike the other beans here, it
 * is not Serializable and can only be built through its two-argument constructor.
 */
package com.calverex.smart.scene.model.device;

import java.util.List;

public class WirelessSwitchBean {
    boolean isComplex;
    List<StandardSceneInfo> actions;

    public WirelessSwitchBean(boolean isComplex, List<StandardSceneInfo> actions) {
        this.isComplex = isComplex;
        // The list is kept by reference, not copied.
        this.actions = actions;
    }

    public boolean isComplex() {
        return isComplex;
    }

    public void setComplex(boolean complex) {
        isComplex = complex;
    }

    public List<StandardSceneInfo> getActions() {
        return actions;
    }

    public void setActions(List<StandardSceneInfo> actions) {
        this.actions = actions;
    }


}
