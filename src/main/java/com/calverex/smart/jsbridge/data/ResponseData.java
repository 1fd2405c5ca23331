/*
 * Base result holder that ErrorResponseData extends. success starts false and data null until set.
 */
package com.calverex.smart.jsbridge.data;

/** Result handed back to the page by a JS component: success flag and data. */
public class ResponseData {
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
