/*
 * Two-way outcome: onSuccess with no value, or onError with a code and a message.
 */
package com.calverex.smart.android.user.api;

/**
 * Result of an operation that either succeeds or fails with a code and message.
 */
public interface IBooleanCallback {
    void onSuccess();

    void onError(String code, String error);
}
