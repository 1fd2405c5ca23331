/*
 * Turns a push's custom JSON text into a bean through formatMessage, which is the only way to fill
 * one because there are no setters. The three known keys are copied out once. The whole parsed
 * object is kept, so getField can read any other key later.
 */
package com.calverex.smart.sdk.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A push message's custom payload (a JSON object): its kind (msgType), the device it is about
 * (devId), its text (msgContent) and the other fields as they came.
 */
public class PushBean {
    private String msgType;
    private String devId;
    private String msgContent;
    private JSONObject fields = new JSONObject();

    /** Reads the custom payload of a push; null when it is empty or not a JSON object. */
    public static PushBean formatMessage(String custom) {
        if (TextUtils.isEmpty(custom)) {
            return null;
        }
        JSONObject json;
        try {
            // fastjson throws on malformed text; that case is mapped to null, the same as an empty
            // input.
            json = JSON.parseObject(custom);
        } catch (RuntimeException e) {
            return null;
        }
        // A parse that yields no object is also treated as no payload, so callers only check for
        // null.
        if (json == null) {
            return null;
        }
        PushBean bean = new PushBean();
        bean.fields = json;
        bean.msgType = json.getString("msgType");
        bean.devId = json.getString("devId");
        bean.msgContent = json.getString("msgContent");
        return bean;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getDevId() {
        return devId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    /** A field of the payload as text, or null. */
    public String getField(String key) {
        return fields.getString(key);
    }
}
