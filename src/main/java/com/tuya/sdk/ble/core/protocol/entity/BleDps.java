/*
 * An immutable value: all four parts are fixed in the constructor and are only read afterwards, so
 * one instance can be handed to several listeners without any of them changing it.
 */
package com.tuya.sdk.ble.core.protocol.entity;

import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;

/** Data points a delegate received: the report type, its flag, its time and the values. */
public class BleDps {
    private final int type;
    private final int flag;
    private final int time;
    private final BLEDpResponseBean dpResponseBean;

    /**
     * The response bean is kept as the same reference that was passed in, not copied; null is
     * accepted.
     */
    public BleDps(int type, int flag, int time, BLEDpResponseBean dpResponseBean) {
        this.type = type;
        this.flag = flag;
        this.time = time;
        this.dpResponseBean = dpResponseBean;
    }

    public int getType() {
        return type;
    }

    public int getFlag() {
        return flag;
    }

    public int getTime() {
        return time;
    }

    public BLEDpResponseBean getDpResponseBean() {
        return dpResponseBean;
    }
}
