/*
 * Passes one chosen PlaceFacadeBean, given at construction and read back through getBean, with no
 * setter to replace it.
 */
package com.calverex.stencil.event.type;

import com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean;

public class PlaceChooseEventModel {
    private PlaceFacadeBean bean;

    public PlaceChooseEventModel(PlaceFacadeBean bean) {
        this.bean = bean;
    }

    public PlaceFacadeBean getBean() {
        return bean;
    }
}
