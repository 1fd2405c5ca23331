/*
 * Single-method callback at the end of an Async chain; push carries each value downstream.
 */
package com.tuya.smart.asynclib.rx;

/**
 * Receives the values of an Async chain, one push each.
 */
public interface Observer<T> {

    void push(T t);
}
