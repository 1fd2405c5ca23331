/*
 * Immutable wrapper holding one ActionBeanWrapper, passed to the constructor and returned
 * unchanged by getBean.
 */
package com.calverex.stencil.event.type;

import com.calverex.stencil.bean.ActionBeanWrapper;

/**
 * modify some scene's one of actions
 */
public class SceneModifyActionEventModel {
    private final ActionBeanWrapper bean;

    public SceneModifyActionEventModel(ActionBeanWrapper wrapper) {
        this.bean = wrapper;
    }

    public ActionBeanWrapper getBean() {
        return bean;
    }
}
