/*
 * Plain mutable holder of a success flag and a payload of any type. They are false and null until
 * set.
 */
package com.calverex.smart.jsbridge.business.bean;

/** Answer of a nested popup's plugin to its page: success flag and data. */
public class Response {
    private boolean success;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
