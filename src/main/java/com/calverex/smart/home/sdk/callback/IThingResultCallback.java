/*
 * The generic form of the result callbacks, where T is the type of the delivered result.
 */
package com.calverex.smart.home.sdk.callback;

/** Either the result is delivered, or an error code and message. */
public interface IThingResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
