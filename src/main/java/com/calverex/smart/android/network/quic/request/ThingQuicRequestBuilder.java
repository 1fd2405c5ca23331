/*
 * Fluent builder whose setters each return the builder; build() wraps the current values in a
 * ThingQuicRequest without validating them.
 */
package com.calverex.smart.android.network.quic.request;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Builds {@link ThingQuicRequest}s.
 */
public class ThingQuicRequestBuilder {

    public static class Builder {
        private String url;
        /**
         * The method defaults to POST unless method() is called.
         */
        private String method = "POST";
        private final Map<String, String> headers = new HashMap<>();
        private byte[] requestData;
        private Executor executor;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            // A repeated header name replaces the earlier value, because headers is a map.
            headers.put(name, value);
            return this;
        }

        public Builder requestData(byte[] requestData) {
            this.requestData = requestData;
            return this;
        }

        public Builder executor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public ThingQuicRequest build() {
            // url and executor may still be null here, since nothing checks them.
            return new ThingQuicRequest(url, method, headers, requestData, executor);
        }
    }
}
