/*
 * Receives the outcome of a proxied HTTP request: either result text or an error code.
 */
package com.calverex.smart.p2p.callback;

public interface IHttpProxyResultCallback {
    void onSuccess(String result);

    void onError(int errorCode, String message);
}
