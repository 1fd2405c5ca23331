/*
 * A Serializable holder of two Strings with no logic; unlike ThingPidGuideConfigBean it has no
 * linkMode, so a step here is not tied to a pairing mode.
 */
package com.calverex.smart.activator.network.request.api.bean;

import java.io.Serializable;

/**
 * One step of the pairing guide the cloud hands out: its text and picture.
 */
public class ThingGuideConfigBean implements Serializable {
    private String content;
    private String imageUrl;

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
