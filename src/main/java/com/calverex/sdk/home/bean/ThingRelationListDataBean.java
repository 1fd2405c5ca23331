/*
 * Pairs a list of DeviceSortResponseBean sort entries with a relation string; both are public
 * fields with getters and setters that store the given values unchanged.
 */
package com.calverex.sdk.home.bean;

import java.util.List;

public class ThingRelationListDataBean {
    public List<DeviceSortResponseBean> deviceSortResponseBeanList;
    public String relation;

    public List<DeviceSortResponseBean> getDeviceSortResponseBeanList() {
        return deviceSortResponseBeanList;
    }

    public String getRelation() {
        return relation;
    }

    public void setDeviceSortResponseBeanList(List<DeviceSortResponseBean> deviceSortResponseBeanList) {
        this.deviceSortResponseBeanList = deviceSortResponseBeanList;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
