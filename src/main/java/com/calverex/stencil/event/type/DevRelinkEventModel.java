/*
 * Mutable event holding one id, which is null until setId is called.
 */
package com.calverex.stencil.event.type;

/**
 * Asks that one device be paired again; the id is the device's id.
 */
public class DevRelinkEventModel {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
