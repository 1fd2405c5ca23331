package com.calverex.smart.panel.base.event;

/**
 * Event carrying an orientation value in a public mutable int.
 */
public class PanelOrientationEventModel {

    public int orientation;

    public PanelOrientationEventModel(int orientation) {
        this.orientation = orientation;
    }
}
