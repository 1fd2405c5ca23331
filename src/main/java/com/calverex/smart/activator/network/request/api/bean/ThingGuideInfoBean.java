/*
 * Wraps a list of ThingGuideConfigBean entries behind a getter and setter, and toString embeds the
 * list's own string form.
 */
package com.calverex.smart.activator.network.request.api.bean;

import java.util.List;

public class ThingGuideInfoBean {

    private List<ThingGuideConfigBean> activatorLeadList;

    public List<ThingGuideConfigBean> getActivatorLeadList() {
        return activatorLeadList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through the
     * getter.
     */
    public void setActivatorLeadList(List<ThingGuideConfigBean> activatorLeadList) {
        this.activatorLeadList = activatorLeadList;
    }

    @Override
    public String toString() {
        return "ThingGuideInfoBean{" +
                "activatorLeadList=" + activatorLeadList +
                '}';
    }
}
