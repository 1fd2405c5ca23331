/*
 * Pairs an int id with an int string id, both plain mutable fields that default to 0.
 */
package com.calverex.stencil.bean;

public class PanelMenuBean {
    private int id;
    private int stringId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStringId() {
        return stringId;
    }

    public void setStringId(int stringId) {
        this.stringId = stringId;
    }
}
