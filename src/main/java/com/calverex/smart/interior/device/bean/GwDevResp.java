/*
 * Plain holder for one activated device from a pairing-token query, with four String fields that
 * are null until set. Unlike GroupRespBean it is not Serializable.
 */
package com.calverex.smart.interior.device.bean;

/** A device that the cloud reports as activated with a pairing token. */
public class GwDevResp {
    /**
     * The device id is a String here, while GroupRespBean keys groups by a long id.
     */
    private String id;
    private String name;
    private String productId;
    private String uuid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
