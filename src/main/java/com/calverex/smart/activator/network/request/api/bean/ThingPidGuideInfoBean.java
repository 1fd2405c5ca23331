/*
 * Serializable wrapper around a list of ThingPidGuideConfigBean entries, read and replaced through
 * a getter and setter.
 */
package com.calverex.smart.activator.network.request.api.bean;

import java.io.Serializable;
import java.util.List;

public class ThingPidGuideInfoBean implements Serializable{

    /**
     * Java serialization writes this list too, so it succeeds only when the list and its elements
     * are serializable.
     */
    private List<ThingPidGuideConfigBean> guideInfo;

    public List<ThingPidGuideConfigBean> getGuideInfo() {
        return guideInfo;
    }

    public void setGuideInfo(List<ThingPidGuideConfigBean> guideInfo) {
        this.guideInfo = guideInfo;
    }

    @Override
    public String toString() {
        return "ThingPidGuideInfoBean{" +
                "guideInfo=" + guideInfo +
                '}';
    }
}
