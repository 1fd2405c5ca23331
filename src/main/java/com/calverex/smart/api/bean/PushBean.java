/*
 * Plain holder of a parsed push message, filled through setters by whatever builds it; any field
 * the message lacks stays null. Every value except p is kept as a String, including the time, so
 * callers parse numbers themselves. p is a fastjson JSONObject, so its extra values keep their
 * JSON types and are read by key.
 */
package com.calverex.smart.api.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A push message as the push channels parse it: its target (c), action (a), link, message id,
 * time, type, the device it is about and its extra parameters (p).
 */
public class PushBean {

    private String a;
    private String c;
    private String cc;
    private String ct;
    private String type;
    private String link;
    private String msgId;
    private String ts;
    /**
     * Null when the message has no extra parameters; callers check before reading keys from it.
     */
    private JSONObject p;
    private String devId;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public JSONObject getP() {
        return p;
    }

    public void setP(JSONObject p) {
        this.p = p;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
