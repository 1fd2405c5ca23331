/*
 * Serializable so it can travel inside a serialized User; the region code is null until it is set.
 */
package com.calverex.smart.android.user.bean;

import java.io.Serializable;

/**
 * Region of a user account; regionCode names the cloud region (e.g. "EU", "AY").
 */
public class Domain implements Serializable {
    private String regionCode;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

}
