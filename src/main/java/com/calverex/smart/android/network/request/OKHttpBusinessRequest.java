/*
 * Starts from the params' cloud endpoint, adds every non-null URL parameter as a query parameter,
 * and signs those together with the request-body fields. The signature is appended as "sign",
 * headers are copied over, and non-GET calls carry the form-encoded post data.
 */
package com.calverex.smart.android.network.request;

import android.text.TextUtils;

import com.calverex.sdk.network.ThingNetworkSecurity;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.ThingSmartNetWork;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the OkHttp request of a {@link Business} call: the cloud endpoint of the params with the
 * api name, version, time, request id, session and a signature as query parameters, and the post
 * data as a form body.
 */
public class OKHttpBusinessRequest {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * @throws IllegalArgumentException when no cloud endpoint is set (see
     *                                  {@link ThingApiParams#getRequestUrl()})
     */
    public static Request newOKHttpRequest(ThingApiParams apiParams, Map<String, String> headers, Object tag)
            throws IllegalArgumentException {
        String endpoint = apiParams.getRequestUrl();
        // HttpUrl.parse returns null for text that is not a valid http or https URL, so an empty
        // and a malformed endpoint both reach the exception.
        HttpUrl base = TextUtils.isEmpty(endpoint) ? null : HttpUrl.parse(endpoint);
        if (base == null) {
            throw new IllegalArgumentException("no cloud url set for api " + apiParams.getApiName()
                    + " (system property " + ThingApiParams.CLOUD_URL_PROPERTY + ")");
        }
        HttpUrl.Builder urlBuilder = base.newBuilder();
        // A TreeMap sorts by key, so the signed string does not depend on the order the params
        // were added.
        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, Object> entry : apiParams.getUrlParams().entrySet()) {
            // Null values are dropped from both the query and the signature, keeping the two
            // consistent.
            if (entry.getValue() != null) {
                String value = String.valueOf(entry.getValue());
                urlBuilder.addQueryParameter(entry.getKey(), value);
                signed.put(entry.getKey(), value);
            }
        }
        // Body fields are signed but not sent in the URL; a body key equal to a URL key overrides
        // that key's value in the signature only.
        signed.putAll(apiParams.getRequestBody());
        // Added last, so "sign" is never part of its own input.
        urlBuilder.addQueryParameter("sign", sign(signed));

        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        if ("GET".equalsIgnoreCase(apiParams.getHttpMethod())) {
            builder.get();
        } else {
            try {
                builder.post(RequestBody.create(Business.getRequestData(apiParams), FORM));
            } catch (UnsupportedEncodingException e) {
                // The encoding failure is rethrown as IllegalArgumentException, matching this
                // method's declared exception.
                throw new IllegalArgumentException(e);
            }
        }
        return builder.build();
    }

    /**
     * Digest of the sorted parameters, keyed with the app secret.
     */
    static String sign(TreeMap<String, String> params) {
        // Joins sorted entries as key=value with "||" between them; for example {a=1, t=5} becomes
        // "a=1||t=5", which is digested with the app secret. An empty map digests an empty string.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("||");
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return ThingNetworkSecurity.computeDigest(ThingSmartNetWork.mAppSecret, sb.toString());
    }
}
