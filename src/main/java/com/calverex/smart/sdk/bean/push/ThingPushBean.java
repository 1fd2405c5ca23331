/*
 * A plain record of one push from the SDK's own channel, filled and read through setters and
 * getters with nothing derived. Extras keep their values as untyped Objects, so callers cast each
 * one, and the map is null until set.
 */
package com.calverex.smart.sdk.bean.push;

import java.util.Map;

/**
 * A push message of the SDK's own channel: its id, title, content, link and extra parameters.
 */
public class ThingPushBean {
    private String msgId;
    private String title;
    private String content;
    private String link;
    private Map<String, Object> extras;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
