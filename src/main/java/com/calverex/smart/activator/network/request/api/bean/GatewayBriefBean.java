/*
 * The answer type of queryGatewayOfSubDevice, which looks the gateway up by the mac it posts; both
 * String fields stay null until set, and there is no other logic.
 */
package com.calverex.smart.activator.network.request.api.bean;

import java.io.Serializable;

/**
 * The gateway that a sub-device (by its mac) is bound under: the gateway's device id and name.
 */
public class GatewayBriefBean implements Serializable {
    private String gwId;
    private String name;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
