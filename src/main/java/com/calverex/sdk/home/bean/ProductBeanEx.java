/*
 * Adds a schema id to the product bean; DeviceRespBeanEx.updateMeta reads it when a device has no
 * schema id of its own.
 */
package com.calverex.sdk.home.bean;

import com.calverex.smart.sdk.bean.ProductBean;

public class ProductBeanEx extends ProductBean {

    public String schemaId;

    public String getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }
}
