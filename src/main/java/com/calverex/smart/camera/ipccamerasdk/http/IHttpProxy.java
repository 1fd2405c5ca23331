package com.calverex.smart.camera.ipccamerasdk.http;

/**
 * Network proxy. Some interfaces of the sdk need to rely on network requests.
 * If you want to use your own network library, please use the implementation of this interface to connect to the sdk.
 */
public interface IHttpProxy {
    /**
     * Initiate a http request.
     *
     * @param clientId Client ID, used to track a network request flow
     * @param url request url
     * @param data request data
     * @param callback request 's result callback
     */
    void onHttpRequest(final String clientId, String url, String data, IHttpProxyResultCallback callback);
}
