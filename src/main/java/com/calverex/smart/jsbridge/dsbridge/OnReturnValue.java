/*
 * Receives one typed value that is handed back to the caller.
 */
package com.calverex.smart.jsbridge.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T value);
}
