/*
 * Serializable holder of a commodity status int and a path string, each read and written through a
 * plain getter and setter.
 */
package com.calverex.smart.scene.model.ext;

import java.io.Serializable;

public class ProductUrl implements Serializable {
    //商品状态

    private int commodityStatus ;

    /**
     * Stays null until setPath is called, and commodityStatus likewise starts at 0.
     */
    private String path ;

    public int getCommodityStatus() {
        return commodityStatus;
    }

    public void setCommodityStatus(int commodityStatus) {
        this.commodityStatus = commodityStatus;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
