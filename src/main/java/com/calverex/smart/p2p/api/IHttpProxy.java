/*
 * Hook receiving an HTTP URL, method and JSON parameters, answering through a result callback.
 */
package com.calverex.smart.p2p.api;

import com.calverex.smart.p2p.callback.IHttpProxyResultCallback;

public interface IHttpProxy {
    void onHttpRequest(final String url, String httpMethod, String jsonParams, IHttpProxyResultCallback resultCallback);
}
