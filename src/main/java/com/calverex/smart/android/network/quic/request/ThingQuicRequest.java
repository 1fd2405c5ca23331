/*
 * Immutable holder for one QUIC request as ThingQuicRequestBuilder.Builder assembles it; no field
 * is checked or copied.
 */
package com.calverex.smart.android.network.quic.request;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * One request to send over QUIC: url, method, headers, body and the executor of its callbacks.
 */
public class ThingQuicRequest {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final byte[] requestData;
    private final Executor executor;

    /**
     * Package-private, so only code in this package, such as the builder, can create one.
     */
    ThingQuicRequest(String url, String method, Map<String, String> headers, byte[] requestData, Executor executor) {
        this.url = url;
        this.method = method;
        // The builder passes its own header map, not a copy, so later addHeader calls on that
        // builder also show up in requests already built.
        this.headers = headers;
        this.requestData = requestData;
        this.executor = executor;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getRequestData() {
        return requestData;
    }

    public Executor getExecutor() {
        return executor;
    }
}
