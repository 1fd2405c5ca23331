/*
 * A plain holder for one entry of a batch answer, filled through public fields or setters. Nothing
 * here checks that success and the error fields agree, so readers must look at success first.
 */
package com.calverex.smart.android.network.bean;

/**
 * The answer to one API call of a batch request: the API name, whether it succeeded, its result
 * as JSON text, the server time, and the error code and message of a failure.
 */
public class ApiResponeBean {

    public String api;
    public boolean success;
    /**
     * Left as JSON text; turning it into a typed object is up to the reader.
     */
    public String result;
    /**
     * The server time as a long, 0 until set.
     */
    public long t;
    public String errorCode;
    public String errorMsg;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
