/*
 * Only onSuccess is abstract, so this interface can be a lambda; errors then reach the empty
 * default and are dropped.
 */
package com.calverex.smart.sdk.api;

/**
 * An attribute read from a Matter device. onError is optional: a caller that only wants the value
 * may leave it out.
 */
public interface IMatterAttributeCallback<T> {
    void onSuccess(T value);

    default void onError(String code, String error) {
    }
}
