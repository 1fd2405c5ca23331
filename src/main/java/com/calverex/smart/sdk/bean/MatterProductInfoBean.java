/*
 * Two plain properties with no logic: the product id string and the int access type, which reads 0
 * until set.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * The cloud's answer to a Matter product check: the vendor's product id and how the device is
 * reached (accessType 0: the vendor's own Matter device, 1: a third-party one).
 */
public class MatterProductInfoBean implements Serializable {
    private String productId;
    /**
     * The same 0/1 values that DeviceBean's Matter checks test for; any other value matches
     * neither check.
     */
    private int accessType;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }
}
