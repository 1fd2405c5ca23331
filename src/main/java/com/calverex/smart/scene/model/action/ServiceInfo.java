package com.calverex.smart.scene.model.action;

import java.io.Serializable;

/**
 * Serializable service descriptor with string fields for icons, remark, attribute key, URL and
 * name key, plus a numeric id and an attribute sign. It has only getters and setters, with no
 * validation or derived values.
 */
public class ServiceInfo implements Serializable {
    private String iconV2;

    private String remark;

    private String attributeKey;

    private String url;

    private String iconMini;

    private String nameKey;

    /**
     * A primitive long, so a bean whose id was never set reports 0 rather than null, the same as
     * an explicit zero.
     */
    private long id;

    /**
     * An int that defaults to 0 until set, and nothing here limits its range.
     */
    private int attributeSign;

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconMini() {
        return iconMini;
    }

    public void setIconMini(String iconMini) {
        this.iconMini = iconMini;
    }

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }
}
