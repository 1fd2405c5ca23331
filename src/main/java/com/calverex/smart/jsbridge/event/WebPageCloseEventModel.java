/*
 * Immutable holder for one page tag string, set once when constructed.
 */
package com.calverex.smart.jsbridge.event;

public class WebPageCloseEventModel {
    private String pageTag;

    public WebPageCloseEventModel(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getPageTag() {
        return pageTag;
    }
}
