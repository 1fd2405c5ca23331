/*
 * Receives an API result, or a string error code and message.
 */
package com.calverex.sdk.home;

public interface RequestCallback<T> {

  void onSuccess(T result);

  void onError(String errorCode, String errorMessage);
}
