/*
 * A plain holder for one cloud file record of a product, filled and read field by field with
 * nothing derived; being Serializable, it can be written out whole with Java serialization.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * A dp-engine file of a product on the cloud: name ("<fileKey>_<version>"), download url and size.
 */
public class ProductCloudFileBean implements Serializable {
    private String name;
    private String url;
    /**
     * Stays 0 until set.
     */
    private long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
