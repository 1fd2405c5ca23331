/*
 * Reports a bridged call's result, a bare finish, or interim progress.
 */
package com.calverex.smart.jsbridge.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
