/*
 * Holds a component's configuration: a string-to-string bind map plus the feature, themeIds,
 * layout and container sections, which stay raw fastjson JSONObjects that callers read themselves
 * rather than typed fields.
 */
package com.calverex.smart.uibizcomponents.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * There is no constructor that sets fields, so every section is null until its setter is called.
 */
public class ComponentsConfigBean {
    private Map<String, String> bind;
    private JSONObject feature;
    private JSONObject themeIds;
    private JSONObject layout;
    private JSONObject container;

    public Map<String, String> getBind() {
        return bind;
    }

    public void setBind(Map<String, String> bind) {
        this.bind = bind;
    }

    public JSONObject getFeature() {
        return feature;
    }

    public JSONObject getThemeIds() {
        return themeIds;
    }

    public JSONObject getLayout() {
        return layout;
    }

    public void setFeature(JSONObject feature) {
        this.feature = feature;
    }

    public void setThemeIds(JSONObject themeIds) {
        this.themeIds = themeIds;
    }

    public void setLayout(JSONObject layout) {
        this.layout = layout;
    }

    public JSONObject getContainer() {
        return container;
    }

    public void setContainer(JSONObject container) {
        this.container = container;
    }
}
