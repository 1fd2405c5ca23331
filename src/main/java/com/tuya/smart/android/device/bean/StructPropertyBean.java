/*
 * Serializable holder for one named struct property; the type spec is an untyped Object, so
 * readers must cast or inspect it.
 */
package com.tuya.smart.android.device.bean;

import java.io.Serializable;

public class StructPropertyBean implements Serializable {

    private String name;
    private Object typeSpec;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getTypeSpec() {
        return typeSpec;
    }

    public void setTypeSpec(Object typeSpec) {
        this.typeSpec = typeSpec;
    }
}
