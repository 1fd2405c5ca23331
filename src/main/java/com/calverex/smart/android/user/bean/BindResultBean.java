/*
 * Plain holder of a bind answer with getters and setters; bound defaults to false and the strings
 * to null, so an unfilled bean reads as not bound.
 */
package com.calverex.smart.android.user.bean;

/**
 * The answer to binding a third-party account: the platform it was bound with and the user id.
 */
public class BindResultBean {
    private String type;
    private String uid;
    private boolean bound;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }
}
