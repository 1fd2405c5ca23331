/*
 * Single-method contract for passing arbitrary values back to a caller.
 */
package com.calverex.smart.jsbridge.base;

/** A callback that takes any number of values. */
public interface Callback {
    void invoke(Object... args);
}
