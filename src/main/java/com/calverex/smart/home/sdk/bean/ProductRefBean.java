/*
 * Extends the sdk-level class of the same simple name and adds a product id, a standard config and
 * a response time. Both classes are called ProductRefBean, so code using them must import or fully
 * qualify the one it means. The fields are plain mutable values stored by the setters without
 * checks.
 */
package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.sdk.bean.ProductStandardConfig;

/**
 * A product's reference data as the home data requests list it (the product ext props): the
 * product it belongs to, its standard config (moved out into its own list after parsing) and the
 * time of the response. The config metas come from the device list's ProductRefBean.
 */
public class ProductRefBean extends com.calverex.smart.sdk.bean.ProductRefBean {

    private String productId;
    private ProductStandardConfig standardConfig;
    /**
     * A plain long stored as given; it reads 0 until set.
     */
    private long resptime;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ProductStandardConfig getStandardConfig() {
        return standardConfig;
    }

    public void setStandardConfig(ProductStandardConfig standardConfig) {
        this.standardConfig = standardConfig;
    }

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }
}
