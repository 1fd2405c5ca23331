/*
 * The api name replaces the endpoint's path, and only the request id goes into the query. The
 * given headers are copied over, and the method comes from the params, defaulting to GET. Methods
 * other than GET and HEAD send the post data as a JSON body.
 */
package com.calverex.smart.android.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.ThingApiParams;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the OkHttp request of a highway (REST style) call: the api name is the path under the
 * cloud host, the headers carry the token, and the post data goes as a JSON body.
 */
public class OkHttpHighwayBusinessRequest {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * @throws IllegalArgumentException when no cloud endpoint is set
     */
    public static Request newOKHttpRequest(ThingApiParams apiParams, Map<String, String> headers, Object tag)
            throws IllegalArgumentException {
        String endpoint = apiParams.getRequestUrl();
        HttpUrl base = TextUtils.isEmpty(endpoint) ? null : HttpUrl.parse(endpoint);
        if (base == null) {
            throw new IllegalArgumentException("no cloud url set for api " + apiParams.getApiName());
        }
        // A null api name gives an empty path, so the request goes to the host root.
        String path = apiParams.getApiName() == null ? "" : apiParams.getApiName();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // Replaces whatever path the endpoint had with the root.
        HttpUrl.Builder urlBuilder = base.newBuilder().encodedPath("/");
        if (!path.isEmpty()) {
            urlBuilder.addPathSegments(path);
        }
        Object requestId = apiParams.getUrlParams().get(ThingApiParams.KEY_REQUEST_ID);
        if (requestId != null) {
            urlBuilder.addQueryParameter(ThingApiParams.KEY_REQUEST_ID, String.valueOf(requestId));
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        // An empty method means GET; the name is upper-cased so "post" and "POST" behave the same.
        String method = TextUtils.isEmpty(apiParams.getHttpMethod()) ? "GET" : apiParams.getHttpMethod().toUpperCase();
        if ("GET".equals(method) || "HEAD".equals(method)) {
            // OkHttp rejects a request body on GET and HEAD, so these are built with none.
            builder.method(method, null);
        } else {
            // OkHttp requires a body for POST, PUT and PATCH, so empty post data is sent as "{}"
            // rather than left out.
            String body = apiParams.getPostData().isEmpty() ? "{}" : JSON.toJSONString(apiParams.getPostData());
            builder.method(method, RequestBody.create(body, JSON_TYPE));
        }
        return builder.build();
    }
}
