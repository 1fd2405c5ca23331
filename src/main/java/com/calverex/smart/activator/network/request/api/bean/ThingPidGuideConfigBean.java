/*
 * A Serializable holder of one guide step with no logic. linkMode is a primitive int and reads 0
 * when never set, while content and imageUrl stay null until their setters run.
 */
package com.calverex.smart.activator.network.request.api.bean;

import java.io.Serializable;

/**
 * One step of a product's pairing guide: the pairing mode it is for, its text and picture.
 */
public class ThingPidGuideConfigBean implements Serializable {
    private int linkMode;
    private String content;
    private String imageUrl;

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
