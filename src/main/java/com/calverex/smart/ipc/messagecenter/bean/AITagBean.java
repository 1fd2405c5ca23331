/*
 * Plain holder for one image-analysis tag (code, display text, icon); all three fields are null
 * until set.
 */
package com.calverex.smart.ipc.messagecenter.bean;

/**
 * A tag that the cloud's image analysis gives camera messages (person, vehicle, pet ...): its code,
 * the text shown for it and its icon.
 */
public class AITagBean {

    private String tagCode;
    private String tagName;
    private String icon;

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
