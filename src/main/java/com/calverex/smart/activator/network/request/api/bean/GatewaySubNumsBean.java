/*
 * Holds two int counts, blu and zig, with plain accessors and a toString that prints both.
 */
package com.calverex.smart.activator.network.request.api.bean;

import java.io.Serializable;

public class GatewaySubNumsBean implements Serializable {
    /**
     * Both ints start at 0, so a count that was never set reads as 0, not as missing.
     */
    private int blu;
    private int zig;

    public int getBlu() {
        return blu;
    }

    public void setBlu(int blu) {
        this.blu = blu;
    }

    public int getZig() {
        return zig;
    }

    public void setZig(int zig) {
        this.zig = zig;
    }

    @Override
    public String toString() {
        return "GatewaySubNumsBean{" +
                "blu=" + blu +
                ", zig=" + zig +
                '}';
    }
}
