/*
 * Mutable, chaining holder of a group's name, product id and device id list; the setters return
 * this and check nothing. The devIds list is kept by reference, so later edits to the caller's
 * list change what the builder reports.
 */
package com.calverex.smart.home.sdk.builder;

import java.util.List;

/**
 * What a new group is made of (IThingGroupModel.createCommonGroup): its name, product and devices.
 */
public class GroupCreateBuilder {
    private String name;
    private String productId;
    private List<String> devIds;

    public String getName() {
        return name;
    }

    public GroupCreateBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public GroupCreateBuilder setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public GroupCreateBuilder setDevIds(List<String> devIds) {
        this.devIds = devIds;
        return this;
    }
}
