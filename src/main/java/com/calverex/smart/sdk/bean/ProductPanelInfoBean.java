/*
 * A plain Serializable holder that pairs a product id with the id and type of its panel UI.
 * Nothing is derived: each getter returns what its setter last stored, and every field is null
 * until set.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * The panel (UI) info of a product, as the product UI info batch answers it, cached by product id.
 */
public class ProductPanelInfoBean implements Serializable {

    private String productId;
    private String uiId;
    private String uiType;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUiId() {
        return uiId;
    }

    public void setUiId(String uiId) {
        this.uiId = uiId;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }
}
