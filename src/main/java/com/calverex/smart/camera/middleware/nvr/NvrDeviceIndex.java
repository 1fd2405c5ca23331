/*
 * Mutable bean that pairs an integer index with a subdid string; the getters and setters apply no
 * validation.
 */
package com.calverex.smart.camera.middleware.nvr;

public class NvrDeviceIndex {
    private int index;
    private String subdid;

    public int getIndex() {
        return index;
    }

    public String getSubdid() {
        return subdid;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSubdid(String subdid) {
        this.subdid = subdid;
    }
}
