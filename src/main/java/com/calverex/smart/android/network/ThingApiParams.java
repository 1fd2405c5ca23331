/*
 * Collects one request's pieces in insertion-ordered maps and turns them into query parameters and
 * a form body on demand. The session and ecode are static and shared by every instance, so a
 * sign-out also clears them for requests built earlier. Each getUrlParams call rewrites the api,
 * version, time and session entries in the same urlParams map. It keeps gid and the request id,
 * which only setGid, the constructor and updateRequestId write. quic starts true, and only
 * downgradeToHttp turns it off.
 */
package com.calverex.smart.android.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The parameters of one cloud API call: the api name and version, the post data, whether a
 * signed-in session is needed, and the address of the cloud.
 * <p>
 * The cloud address is a setting, not part of the code: {@link #setServerHostUrl(String)} for one
 * request, else the system property {@value #CLOUD_URL_PROPERTY} (for example
 * {@code http://127.0.0.1:8080/api.json}). Without either, a request has no address and fails.
 */
public class ThingApiParams {

    /**
     * System property holding the URL of the cloud API endpoint.
     */
    public static final String CLOUD_URL_PROPERTY = "thing.cloud.url";

    /**
     * These keys name the query parameters that getUrlParams fills and the form field that
     * getRequestBody fills. Changing a key changes what the cloud receives.
     */
    public static final String KEY_API = "a";
    public static final String KEY_VERSION = "v";
    public static final String KEY_TIME = "time";
    public static final String KEY_REQUEST_ID = "requestId";
    public static final String KEY_SESSION = "sid";
    public static final String KEY_GID = "gid";
    public static final String KEY_POST = "postData";

    /**
     * Static, so one sign-in serves every instance. Volatile, so a value set on one thread is seen
     * on others without locking.
     */
    private static volatile String sSession;
    private static volatile String sEcode;

    private String apiName;
    private String apiVersion;
    private boolean sessionRequire;
    private String serverHostUrl;
    private String httpMethod = "POST";
    private String etVersion;
    private long requestTime;
    private byte[] dataBytes;
    private boolean quic = true;
    /**
     * LinkedHashMap keeps insertion order. Putting an existing key again replaces its value but
     * keeps its first position.
     */
    private final Map<String, Object> urlParams = new LinkedHashMap<>();
    private final Map<String, Object> postData = new LinkedHashMap<>();
    /**
     * Replaced as a whole by setCommonParams, which never stores null.
     */
    private Map<String, String> commonParams = new HashMap<>();

    public ThingApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
        // Each new instance starts with a fresh random UUID as its request id.
        updateRequestId();
    }

    /**
     * The session of the signed-in user, sent with every request that needs one; the user SDK sets
     * it on sign-in and clears it (null) on sign-out.
     */
    public static void setSession(String session, String ecode) {
        sSession = session;
        sEcode = ecode;
    }

    public String getSession() {
        return sSession;
    }

    public String getEcode() {
        return sEcode;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public void setGid(long gid) {
        // Stored as a string and kept across getUrlParams calls. For example, gid 42 becomes the
        // query value "42".
        urlParams.put(KEY_GID, String.valueOf(gid));
    }

    public void putPostData(String key, Object value) {
        // Null keys are dropped without notice; null values are kept in the map.
        if (key != null) {
            postData.put(key, value);
        }
    }

    public void setPostData(Map<String, Object> data) {
        // Replaces rather than merges, so earlier putPostData entries are lost. Null data leaves
        // the post data empty.
        postData.clear();
        if (data != null) {
            postData.putAll(data);
        }
    }

    public Map<String, Object> getPostData() {
        // Returns the live map, so a caller's changes reach the next getRequestBody.
        return postData;
    }

    /**
     * Raw request body bytes; when null, the body is built from {@link #getRequestBody()}.
     */
    public byte[] getDataBytes() {
        return dataBytes;
    }

    /**
     * Form fields of the request body: the post data as one JSON field.
     */
    public Map<String, String> getRequestBody() {
        Map<String, String> body = new LinkedHashMap<>();
        // Empty post data gives an empty body with no postData field at all. Otherwise all entries
        // become one JSON string; for example, devId "d1" alone gives postData={"devId":"d1"}.
        if (!postData.isEmpty()) {
            body.put(KEY_POST, JSON.toJSONString(postData));
        }
        return body;
    }

    /**
     * Query parameters of the request URL: api name, version, time, request id, session.
     */
    public Map<String, Object> getUrlParams() {
        urlParams.put(KEY_API, apiName);
        // Without a version, the v key is left as it was; it is absent on a first call.
        if (!TextUtils.isEmpty(apiVersion)) {
            urlParams.put(KEY_VERSION, apiVersion);
        }
        // The time is sent in seconds: a set requestTime wins, else the current time is used. For
        // example, requestTime 12345678 ms gives time "12345". When requestTime is unset, the
        // value is recomputed on every call.
        urlParams.put(KEY_TIME, String.valueOf((requestTime > 0 ? requestTime : System.currentTimeMillis()) / 1000));
        String session = getSession();
        // The session is sent only when this call asked for one and a user is signed in. Otherwise
        // any sid left from an earlier call on this instance is removed, so a sign-out between
        // retries drops it.
        if (sessionRequire && !TextUtils.isEmpty(session)) {
            urlParams.put(KEY_SESSION, session);
        } else {
            urlParams.remove(KEY_SESSION);
        }
        // Returns the internal map itself, not a copy.
        return urlParams;
    }

    public void updateRequestId() {
        // getUrlParams never changes the id, so the same id goes out on every call until this
        // method runs again.
        urlParams.put(KEY_REQUEST_ID, UUID.randomUUID().toString());
    }

    /**
     * The encryption version of the response; null means the cloud answers in plain JSON.
     */
    public String getEtVersion() {
        return etVersion;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getServerHostUrl() {
        return serverHostUrl;
    }

    public void setServerHostUrl(String serverHostUrl) {
        this.serverHostUrl = serverHostUrl;
    }

    /**
     * The endpoint this request goes to: its own server URL, else the {@value #CLOUD_URL_PROPERTY}
     * setting; null when neither is set.
     */
    public String getRequestUrl() {
        // A per-request URL takes precedence: when both are set to different hosts, this request
        // uses its own.
        if (!TextUtils.isEmpty(serverHostUrl)) {
            return serverHostUrl;
        }
        String url = System.getProperty(CLOUD_URL_PROPERTY);
        // An empty property value is treated like an unset one and yields null.
        return TextUtils.isEmpty(url) ? null : url;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * Header values that every request of this call carries (highway requests: the token).
     */
    public Map<String, String> getCommonParams() {
        return commonParams;
    }

    public void setCommonParams(Map<String, String> commonParams) {
        // Null becomes a fresh empty map, so getCommonParams never returns null. A given map is
        // stored, not copied.
        this.commonParams = commonParams == null ? new HashMap<String, String>() : commonParams;
    }

    /**
     * Sends the request over plain HTTP(S) from now on, after QUIC failed.
     */
    public void downgradeToHttp() {
        // One-way: no method sets quic back to true.
        quic = false;
    }

    public boolean isQuic() {
        return quic;
    }
}
