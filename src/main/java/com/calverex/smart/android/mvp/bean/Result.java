/*
 * Pairs a generic success value with a string error code and message. The constructor used tells
 * which case applies: a success leaves errorCode and error null, and a failure leaves obj null.
 */
package com.calverex.smart.android.mvp.bean;

/**
 * What a model hands its presenter in a message: the result object on success, or an error code
 * and message on failure.
 */
public class Result<T> {

    /**
     * The fields are public and also have accessors, so readers may use either.
     */
    public T obj;

    public String errorCode;

    public String error;

    public Result() {
    }

    public Result(T obj) {
        this.obj = obj;
    }

    public Result(String errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
