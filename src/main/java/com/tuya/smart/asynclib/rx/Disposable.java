/*
 * Two-method contract for stopping an Async stage and asking whether it has stopped.
 */
package com.tuya.smart.asynclib.rx;

/**
 * A stage that can be switched off: once disposed, its values are no longer passed on.
 */
public interface Disposable {

    void dispose();

    boolean isDisposed();
}
