/*
 * Keeps the access and refresh tokens of the highway calls in static fields and builds the header
 * map of each request from a ThingApiParams. getRequestHeaderFromApiParams puts in the client id,
 * time and request id first, then copies the request's common params over them. Last, it sets the
 * access token chosen by getAccessToken(ThingApiParams), so a token in the common params wins over
 * the stored one. setToken writes both tokens under the class lock, and the getters read the
 * volatile fields without it. getApiVersion reads the version out of an api path and does not
 * depend on the rest.
 */
package com.calverex.smart.android.network.util;

import android.text.TextUtils;

import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.ThingSmartNetWork;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Token store and header builder of the highway (REST style) cloud calls.
 */
public class ThingHighwayUtil {

    public static final String HEADER_ACCESS_TOKEN = "access_token";
    public static final String HEADER_CLIENT_ID = "client_id";
    public static final String HEADER_REQUEST_ID = "request_id";
    public static final String HEADER_TIME = "t";

    /**
     * Matches "/v", then digits with optional dot groups, then "/"; group 1 is the version without
     * the "v", so "/v2.1.3/" gives "2.1.3".
     */
    private static final Pattern VERSION = Pattern.compile("/v(\\d+(\\.\\d+)*)/");

    /**
     * volatile, so a token set on one thread is seen by readers on other threads without locking.
     */
    private static volatile String sAccessToken;
    private static volatile String sRefreshToken;

    /**
     * Both fields are written under the class lock; the getters do not take that lock.
     */
    public static synchronized void setToken(String accessToken, String refreshToken) {
        sAccessToken = accessToken;
        sRefreshToken = refreshToken;
    }

    public static String getAccessToken() {
        return sAccessToken;
    }

    /**
     * The token this request carries (its own header value when set), else the stored one.
     */
    public static String getAccessToken(ThingApiParams apiParams) {
        if (apiParams != null && apiParams.getCommonParams() != null) {
            String token = apiParams.getCommonParams().get(HEADER_ACCESS_TOKEN);
            if (!TextUtils.isEmpty(token)) {
                return token;
            }
        }
        return sAccessToken;
    }

    public static String getRefreshToken() {
        // Null becomes "", so callers need no null check; the access token getters keep null as it
        // is.
        return sRefreshToken == null ? "" : sRefreshToken;
    }

    /**
     * The version in the path of a highway api ("/v1.0/token/x" is "1.0"); "1.0" when none.
     */
    public static String getApiVersion(String apiName) {
        if (apiName != null) {
            Matcher matcher = VERSION.matcher(apiName);
            // find() takes the first match anywhere in the path, so "/v1.0/x/v2.0/" gives "1.0"; a
            // path with no "/v…/" part falls through to the default.
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return "1.0";
    }

    public static Map<String, String> getRequestHeaderFromApiParams(ThingApiParams apiParams) {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(ThingSmartNetWork.mAppId)) {
            headers.put(HEADER_CLIENT_ID, ThingSmartNetWork.mAppId);
        }
        // A request time above zero is used as given; zero or less falls back to
        // System.currentTimeMillis(), in milliseconds.
        headers.put(HEADER_TIME, String.valueOf(apiParams.getRequestTime() > 0 ? apiParams.getRequestTime() : System.currentTimeMillis()));
        Object requestId = apiParams.getUrlParams().get(ThingApiParams.KEY_REQUEST_ID);
        if (requestId != null) {
            headers.put(HEADER_REQUEST_ID, String.valueOf(requestId));
        }
        // Copied after client_id, t and request_id, so a common param with one of those keys
        // replaces the value set above.
        if (apiParams.getCommonParams() != null) {
            headers.putAll(apiParams.getCommonParams());
        }
        // Put last, so the token chosen here is the one sent; when it is empty, the header keeps
        // whatever the common params held for that key.
        String token = getAccessToken(apiParams);
        if (!TextUtils.isEmpty(token)) {
            headers.put(HEADER_ACCESS_TOKEN, token);
        }
        return headers;
    }
}
