/*
 * Holder of the scan reading; actionData is untyped, so a reader must cast it to the form that the
 * action named by actionName carries.
 */
package com.calverex.stencil.bean.scan;

/**
 * The server's reading of a scanned code: what kind of action it is and its payload.
 */
public class ScanBean {
    private String actionName;
    private Object actionData;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public Object getActionData() {
        return actionData;
    }

    public void setActionData(Object actionData) {
        this.actionData = actionData;
    }
}
