/*
 * The answer type of getProductInfo, which posts a productId, uuid and mac and hands this bean to
 * its listener. It is a Serializable holder of four Strings with no checks; each stays null until
 * its setter runs, and category is plain text rather than an enum.
 */
package com.calverex.smart.activator.network.request.api.bean;

import java.io.Serializable;

/**
 * A product as the cloud describes it for pairing: its name and icon, and its category.
 */
public class ProductInfoBean implements Serializable {
    private String productId;
    private String name;
    private String icon;
    private String category;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
