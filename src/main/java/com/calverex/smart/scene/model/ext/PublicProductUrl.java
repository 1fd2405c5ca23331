/*
 * Serializable holder of an access flag and a jump URL string, read and written through plain
 * accessors.
 */
package com.calverex.smart.scene.model.ext;

import java.io.Serializable;

public class PublicProductUrl implements Serializable {

    /**
     * Starts false, and jumpUrl starts null, until the setters are called.
     */
    private boolean access;

    private String jumpUrl;

    public boolean isAccess() {
        return access;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
