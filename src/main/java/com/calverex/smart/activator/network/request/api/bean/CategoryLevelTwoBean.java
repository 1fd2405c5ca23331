/*
 * The item type of the ArrayList that getDeviceLevelSecondData delivers to its callback. It is a
 * Serializable holder with no logic, and every field stays null until set, list included, so check
 * list before iterating it.
 */
package com.calverex.smart.activator.network.request.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A second-level device category: its name, icon and the products (third level) under it.
 */
public class CategoryLevelTwoBean implements Serializable {
    private String name;
    private String icon;
    private List<CategoryLevelThirdBean> list;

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

    public List<CategoryLevelThirdBean> getList() {
        return list;
    }

    public void setList(List<CategoryLevelThirdBean> list) {
        this.list = list;
    }
}
