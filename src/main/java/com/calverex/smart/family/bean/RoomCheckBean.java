/*
 * A Serializable pair of a room name and a selected flag. The fields are public and also have
 * getters and setters, so both ways of access reach the same values.
 */
package com.calverex.smart.family.bean;

import java.io.Serializable;

/**
 * A room name offered when a family is created, with whether it is chosen.
 */
public class RoomCheckBean implements Serializable {
    public String name;
    /**
     * sel starts as false, so every offered room is unselected until setSel(true) is called or the
     * field is written directly.
     */
    public boolean sel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
