/*
 * A generic callback with a success side typed by T and an error side that carries the code and
 * the message as strings.
 */
package com.calverex.smart.family.base.api.domainapi;

/**
 * Result of a family domain call: the data on success, the cloud's code and message on failure.
 */
public interface IFamilyDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
