/*
 * Enter and exit condition kinds, each carrying the lowercase string that getType returns.
 */
package com.calverex.smart.home.sdk.bean.scene.condition;

public enum GeoType {
    ENTER("enter"),
    EXIT("exit");

    private String type;

    GeoType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
