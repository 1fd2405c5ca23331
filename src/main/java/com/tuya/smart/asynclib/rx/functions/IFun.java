/*
 * Single-method function type, so a lambda can serve as a map step.
 */
package com.tuya.smart.asynclib.rx.functions;

/**
 * Maps one value of an Async chain to another (Async.map).
 */
public interface IFun<T, R> {

    R call(T t);
}
