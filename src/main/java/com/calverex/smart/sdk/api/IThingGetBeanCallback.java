/*
 * Generic single-value callback: the caller picks T, and onResult receives that one value when it
 * arrives.
 */
package com.calverex.smart.sdk.api;

/**
 * Handed one value (a bean or a message) when it arrives.
 */
public interface IThingGetBeanCallback<T> {

    void onResult(T result);
}
