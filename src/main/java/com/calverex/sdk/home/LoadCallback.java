/*
 * Receives a loaded result or an exception, then a completion notice.
 */
package com.calverex.sdk.home;

public interface LoadCallback<T> {
    void onSuccess(T result);

    void onError(Exception e);

    void onComplete();
}
