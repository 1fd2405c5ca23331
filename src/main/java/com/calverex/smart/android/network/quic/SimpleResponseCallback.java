/*
 * Delivers a QUIC outcome four ways: a full response with status, body, URL and ordered headers; a
 * coded failure; a failure tied to a host; or a request to resend over OkHttp.
 */
package com.calverex.smart.android.network.quic;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Receives the outcome of a request sent over QUIC: the answer, a failure, or the request to send
 * it again over OkHttp.
 */
public interface SimpleResponseCallback {

    void handlingResponse(int responseCode, String body, HttpUrl requestUrl, List<Map.Entry<String, String>> responseHeaders);

    void handlingFailed(String errorCode, String errorMsg);

    void failed(String error, String host);

    void downgradeToOkhttp();
}
