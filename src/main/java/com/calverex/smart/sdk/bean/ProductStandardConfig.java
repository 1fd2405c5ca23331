/*
 * A Serializable holder whose only field is the id of the product that owns the config.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * The standard config of a product as its product ref carries it; productId is set when the
 * config is moved out of its ref, since it has no other link to its product then.
 */
public class ProductStandardConfig implements Serializable {

    /**
     * Public as well as behind its getter and setter, so it can be set either way; null until set.
     */
    public String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
