/*
 * Two plain string properties, title and text, with getters, setters and no logic; either stays
 * null until set.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * Error text of a failed OTA, with a title for dialogs.
 */
public class OTAErrorMessageBean implements Serializable {
    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
