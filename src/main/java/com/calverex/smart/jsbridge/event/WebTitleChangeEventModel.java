/*
 * Immutable carrier of the new title; it has no setter.
 */
package com.calverex.smart.jsbridge.event;

/** Posted on the event bus when the page's title changes. */
public class WebTitleChangeEventModel {
    private String title;

    public WebTitleChangeEventModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
