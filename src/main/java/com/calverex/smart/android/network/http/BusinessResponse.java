/*
 * Holds one parsed answer, with success public and every other field private behind accessors. The
 * single t field backs two getters, getT and getTimestamp, which always return the same value, and
 * only setT writes it. The two api timing fields and api and v are only stored; nothing in this
 * class derives anything from them.
 */
package com.calverex.smart.android.network.http;

/**
 * The cloud's answer to a business request: {@code {"success":true,"result":...,"t":...,
 * "status":"ok"}} or {@code {"success":false,"errorCode":"...","errorMsg":"..."}}. The result is
 * kept as JSON text.
 */
public class BusinessResponse {

    /**
     * Public while the other fields are private, so it can be read directly as well as through
     * isSuccess.
     */
    public boolean success;
    /**
     * Kept as JSON text; turning it into the caller's type is left to the reader.
     */
    private String result;
    private String errorCode;
    private String errorMsg;
    /**
     * Only stored; success, not status, is what isSuccess reports.
     */
    private String status;
    private long t;
    private String api;
    private String v;
    /**
     * Only stored here; no duration is computed from this and apiResopnseTime.
     */
    private long apiRequestTime;
    private long apiResopnseTime;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The cloud's time of the answer.
     */
    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    /**
     * The cloud's time of the answer (same as {@link #getT()}), used to correct the local clock.
     */
    public long getTimestamp() {
        // An alias of getT that reads the same field, so a value set through setT is seen under
        // both names.
        return t;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public long getApiRequestTime() {
        return apiRequestTime;
    }

    public void setApiRequestTime(long apiRequestTime) {
        this.apiRequestTime = apiRequestTime;
    }

    public long getApiResopnseTime() {
        return apiResopnseTime;
    }

    public void setApiResopnseTime(long apiResopnseTime) {
        this.apiResopnseTime = apiResopnseTime;
    }
}
