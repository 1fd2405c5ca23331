// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: only the members
// this project calls, written from its callers. No network: registration succeeds locally.
package com.umeng.message.entity;

import org.json.JSONObject;

/** A push message read from its JSON body. */
public class UMessage {
    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String custom;
    public final JSONObject raw;

    /** Reads msg_id and display_type, and title, text and custom from "body" (or the top level). */
    public UMessage(JSONObject json) {
        this.raw = json;
        this.msg_id = json.optString("msg_id", null);
        this.display_type = json.optString("display_type", null);
        JSONObject body = json.optJSONObject("body");
        JSONObject source = body != null ? body : json;
        this.title = source.optString("title", null);
        this.text = source.optString("text", null);
        this.custom = source.optString("custom", null);
    }
}
