/*
 * Plain serializable pair of a list position and an untyped action object; neither field is
 * checked.
 */
package com.calverex.stencil.bean;

import java.io.Serializable;

/**
 * One changed action of a scene task, with its place in the task's action list.
 */
public class ActionBeanWrapper implements Serializable {
    private int position;
    /**
     * Serializing the wrapper succeeds only if the object stored here is itself serializable.
     */
    private Object actionBean;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getActionBean() {
        return actionBean;
    }

    public void setActionBean(Object actionBean) {
        this.actionBean = actionBean;
    }
}
