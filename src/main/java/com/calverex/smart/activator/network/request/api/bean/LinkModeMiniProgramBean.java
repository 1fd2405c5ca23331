/*
 * Mutable, serializable holder for an integer link mode and a jump URL string, set and read
 * through plain accessors. toString prints both fields.
 */
package com.calverex.smart.activator.network.request.api.bean;

import java.io.Serializable;

public class LinkModeMiniProgramBean implements Serializable{

    /**
     * Stays 0 until setLinkMode is called, and no range is enforced.
     */
    private int linkMode;
    private String h5JumpUrl;

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public String getH5JumpUrl() {
        return h5JumpUrl;
    }

    public void setH5JumpUrl(String h5JumpUrl) {
        this.h5JumpUrl = h5JumpUrl;
    }

    @Override
    public String toString() {
        return "LinkModeMiniProgramBean{" +
                "linkMode=" + linkMode +
                ", h5JumpUrl='" + h5JumpUrl + '\'' +
                '}';
    }
}
