/*
 * Generic result callback whose success flag separates cached results from fresh ones.
 */
package com.calverex.smart.commonbiz.relation.api.callback;

public interface IThingSpaceDetailResultCallback<T> {
    void onSuccess(T result, boolean isCacheResult);

    void onError(String errorCode, String errorMessage);
}
