/*
 * Extends ResponseData with an integer code and a message for failures.
 */
package com.calverex.smart.jsbridge.data;

/** A failed ResponseData with its error code and message. */
public class ErrorResponseData extends ResponseData {
    public static final int RESPONSE_WEB_CONTAINER_INVALID = 1;
    public static final int RESPONSE_ARGS_INVALID = 2;
    public static final int REQUEST_SERVER_FAIL = 3;
    public static final int REQUEST_SERVER_NO_DATA = 4;
    public static final int REQUEST_SERVER_USER_CANCEL = 5;

    private int errorCode;
    private String errorMsg;

    /**
     * The success flag is false from construction, so callers only set the code and message. The
     * code stays 0 until set, which matches none of the constants.
     */
    public ErrorResponseData() {
        setSuccess(false);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
