/*
 * Generic form of IResultCallback whose success carries a result of type T.
 */
package com.calverex.smart.sdk.api;

/**
 * Result of an operation that gives a value of type T.
 */
public interface IThingDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
