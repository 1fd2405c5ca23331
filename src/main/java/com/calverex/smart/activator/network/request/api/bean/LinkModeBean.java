/*
 * Holds a link mode as an int plus its display name, with no logic; linkMode is a primitive, so it
 * reads 0 when never set, while name is null then.
 */
package com.calverex.smart.activator.network.request.api.bean;

import java.io.Serializable;

/**
 * One way a product can be paired (a link mode, the ConfigModeEnum type) as the category list names it.
 */
public class LinkModeBean implements Serializable {
    /** The pairing mode type. */
    private int linkMode;
    private String name;

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
