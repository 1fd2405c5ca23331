/*
 * Refreshes an expired access token with a signed GET to the token endpoint, as a single enum
 * instance. getAccessToken is synchronized. It returns the stored token unless the caller's key
 * still equals it; otherwise it calls getToken up to three times. Each attempt sends the request,
 * then onResponse and handlingResponse read the body. A body with a sign is verified and decrypted
 * first. On success handleSuccess stores the new token pair and announces it. Every failure path
 * returns null, and business error 1011 also asks ThingSmartNetWork to prompt a login. The fields
 * apiParams, serverHost and retryCount are shared across these steps within one refresh.
 */
package com.calverex.smart.android.network.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.network.NetworkErrorParser;
import com.calverex.sdk.network.ThingApiSignManager;
import com.calverex.sdk.network.ThingNetworkSecurity;
import com.calverex.smart.android.common.utils.AesGcmUtil;
import com.calverex.smart.android.common.utils.Base64;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.api.IApiEvent;
import com.calverex.smart.android.network.bean.TokenBean;
import com.calverex.smart.android.network.http.BusinessEncryptResponse;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.network.http.HighwayBusinessEncryptResponse;
import com.calverex.smart.android.network.request.OkHttpHighwayBusinessRequest;
import com.calverex.smart.android.network.stat.ApiEvent;
import com.calverex.smart.android.network.util.ParseHelper;
import com.calverex.smart.android.network.util.ThingHighwayUtil;
import com.calverex.smart.android.network.util.ThingNetGzipHelper;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * refresh token when access token invalid
 */
public enum TokenRefreshManager {
    INSTANCE;

    /**
     * This field and accessToken are read and written only through their accessors; the refresh
     * flow keeps tokens in ThingHighwayUtil instead.
     */
    private String refreshToken;

    private String accessToken;

    /**
     * Built lazily by getToken and cleared by getAccessToken at the start of each refresh.
     * handlingResponse and decryptResponse read the request time, request id and key from it, so
     * they depend on getToken having run first.
     */
    private ThingApiParams apiParams;

    public static String TAG = "TokenRefreshManager";

    public static final String HIGHWAY_TOKEN_REFRESH = "/v1.0/token/";

    private String serverHost;

    /**
     * Counts attempts within one refresh; reset to 0 once the retry loop ends.
     */
    private int retryCount = 0;

    /**
     * token 过期
     */
    private static final String BUSINESS_TOKEN_INVALID = "1011";

    private static final int REFRESH_TOKEN_RETRY_MAX_COUNT = 3;

    /**
     * Waits 500 ms before each request, so three failed attempts take at least 1.5 s. The request
     * parameters are built once per refresh with the refresh token current at that time; later
     * attempts only get a new request id and request time.
     */
    private String getToken() throws InterruptedException, IOException {
        Thread.sleep(500);
        if (apiParams == null) {
            // The path embeds the refresh token: a refresh token "abc" gives "/v1.0/token/abc".
            apiParams = new ThingApiParams(String.format("%s%s", HIGHWAY_TOKEN_REFRESH, ThingHighwayUtil.getRefreshToken()), "v1.0");
            apiParams.setServerHostUrl(serverHost);
            apiParams.setHttpMethod("GET");

        } else {
            apiParams.updateRequestId();
        }
        apiParams.setRequestTime(System.currentTimeMillis());
        Map<String, String> headers = ThingHighwayUtil.getRequestHeaderFromApiParams(apiParams);
        Request request = OkHttpHighwayBusinessRequest.newOKHttpRequest(apiParams, headers, TAG);
        Call call = ThingSmartNetWork.getOkHttpClient().newCall(request);
        // execute() is synchronous and blocks the caller. An IOException propagates out of
        // getAccessToken and ends the retry loop.
        return onResponse(call, call.execute());
    }

    private String onResponse(final Call call, Response response) {
        // A null or cancelled response returns null without going through handleFailure, so it
        // never triggers the login prompt.
        if (response == null) {
            return null;
        }
        if (call.isCanceled()) {
            return null;
        }
        if (!response.isSuccessful()) {
            return handlingFailed("101", NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), String.valueOf(response.code())));
        }
        int httpCode = response.code();
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return handlingFailed("101", NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), String.valueOf(httpCode)));
        }
        try {
            String bodyString = responseBody.string();
            return handlingResponse(bodyString, call.request().url(), ParseHelper.swapToMapList(response.headers()));
        } catch (SocketTimeoutException e) {
            return handlingFailed("108", "read timeout");
        } catch (Exception e) {
            L.w(TAG, "json error or decrypt error");
            return handlingFailed("102", "json error");
        }
    }

    /**
     * Wraps the code and message in a BusinessResponse so transport failures share handleFailure
     * with business failures; the result is always null.
     */
    public String handlingFailed(String errorCode, String errorMsg) {
        BusinessResponse response = new BusinessResponse();
        response.setErrorCode(errorCode);
        response.setErrorMsg(NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), errorMsg));
        return handleFailure(response);
    }

    /**
     * Takes the request id from the URL params and the access token for these params. It verifies
     * the signature, derives the AES key from both values, Base64-decodes the result and decrypts
     * it with AES-GCM using the appended nonce. It then unzips according to the headers and
     * returns the text.
     */
    private String decryptResponse(final ThingApiParams apiParams, String responseBodyString, List<Map.Entry<String, String>> headers) throws Exception {
        String requestId = (String) apiParams.getUrlParams().get("requestId");
        String key = ThingHighwayUtil.getAccessToken(apiParams);
        //解析业务 json map

        HighwayBusinessEncryptResponse response = JSONObject.parseObject(responseBodyString, HighwayBusinessEncryptResponse.class,
                Feature.OrderedField);
        // verify sig
        boolean isPass = verifyResponseResult(response);
        if (!isPass) {
            L.e(TAG, "response verify response result fail");
            statDecryptError(apiParams, response, "");
            throw new RuntimeException("verify response result failed");
        }

        String encryptKey = ThingNetworkSecurity.genKey(requestId, key, null);

        // Without a derived key there is nothing to decrypt, so null is returned.
        if (encryptKey == null) {
            return null;
        }
        String result = response.getResult();
        byte[] bizData = AesGcmUtil.decryptBytesAppendedNonce2Bytes(encryptKey.getBytes(), Base64.decodeBase64(result.getBytes()), null);

        String s = ParseHelper.responseByteToString(ThingNetGzipHelper.unzipDecryptData(bizData, headers));
        L.d(TAG, "business decryptWithBase64 string length: " + (s == null ? 0 : s.length()));
        return s;
    }

    public String handlingResponse(String bodyString, HttpUrl url, List<Map.Entry<String, String>> headers) {
        // Elapsed time is measured from the request time stamped in getToken.
        long currentTimeMillis = apiParams.getRequestTime();
        String originStr;
        try {
            //判断是否加密
            JSONObject jsonObject = JSONObject.parseObject(bodyString);
            Object sign = jsonObject.get("sign");
            // A body with no "sign" or an empty one is plain JSON; otherwise it is encrypted.
            // Parse or decrypt errors are rethrown and end as "102" in onResponse.
            if (sign == null || TextUtils.isEmpty((String) sign)) {
                originStr = bodyString;
            } else {
                originStr = decryptResponse(apiParams, bodyString, headers);
            }
        } catch (Exception e) {
            L.w(TAG, "handling response error", e);
            throw new RuntimeException(e);
        }
        L.d(TAG, "api: " + apiParams.getApiName() + ""
                + " ，" + (System.currentTimeMillis() - currentTimeMillis) + " ms，");
        BusinessResponse bizResponse = JSONObject.parseObject(originStr, BusinessResponse.class,
                Feature.OrderedField);
        // Every registered IApiEvent is told the call succeeded, with the URL and any query. This
        // happens before the business success flag is checked.
        List<IApiEvent> apiEvents = ApiEvent.getApiEvents();
        if ((apiEvents != null)
                && (!apiEvents.isEmpty())) {
            for (IApiEvent apiEvent : apiEvents) {
                Map<String, Object> data = new HashMap<>();
                data.put("url", url.toString());
                String query = url.query();
                if (query != null) {
                    data.put("params", query);
                }
                data.put("success", true);
                apiEvent.onSuccess(data);
            }
        }
        return onSuccessResponse(bizResponse);

    }

    /**
     * Routes by the business success flag; onSuccessResult repeats the same check before storing
     * tokens.
     */
    private String onSuccessResponse(BusinessResponse bizResponse) {
        if (bizResponse.isSuccess()) {
            return onSuccessResult(bizResponse);
        } else {
            return handleFailure(bizResponse);
        }

    }

    private String onSuccessResult(BusinessResponse bizResponse) {
        if (bizResponse.isSuccess()) {
            return handleSuccess(bizResponse);
        } else {
            return handleFailure(bizResponse);
        }
    }

    /**
     * Only error code "1011" triggers the login prompt. The null return counts as a failed
     * attempt, so getAccessToken still retries up to its limit.
     */
    private String handleFailure(BusinessResponse bizResponse) {
        String errorCode = bizResponse.getErrorCode();
        if (needLogin(errorCode)) {
            ThingSmartNetWork.needLogin("token_invalid");
        }
        return null;
    }

    /**
     * Stores the new pair before notifying listeners, so a listener reading ThingHighwayUtil sees
     * the new tokens. The non-empty access token ends the retry loop.
     */
    private String handleSuccess(final BusinessResponse bizResponse) {
        TokenBean tokenBean = parse2TokenBean(bizResponse);
        if (tokenBean == null) {
            return null;
        }
        ThingHighwayUtil.setToken(tokenBean.getAccessToken(), tokenBean.getRefreshToken());
        ThingSmartNetWork.tokenRefreshed(tokenBean);
        return tokenBean.getAccessToken();
    }

    /**
     * Both tokens must be non-empty; a response missing either is treated as a failed attempt.
     */
    private TokenBean parse2TokenBean(BusinessResponse bizResponse) {
        if (bizResponse == null) {
            return null;
        }
        TokenBean tokenBean = ParseHelper.parser(bizResponse, TokenBean.class);
        if (tokenBean == null) {
            return null;
        }
        if (TextUtils.isEmpty(tokenBean.getAccessToken())) {
            return null;
        }
        if (TextUtils.isEmpty(tokenBean.getRefreshToken())) {
            return null;
        }
        return tokenBean;
    }

    private boolean needLogin(String errorCode) {
        return TextUtils.equals(BUSINESS_TOKEN_INVALID, errorCode);
    }

    /**
     * Reports the API name and version, the ecode under both "e" and "ue", and the received sign.
     * Exceptions while reporting are only logged, so the caller goes on to throw the verification
     * error.
     */
    private void statDecryptError(ThingApiParams apiParams, BusinessEncryptResponse businessEncryptResponse, String oSign) {
        IThingLogPlugin thingLogPlugin = PluginManager.service(IThingLogPlugin.class);
        if (thingLogPlugin != null) {
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("a", apiParams.getApiName() + apiParams.getApiVersion());
                Map<String, Object> info = new HashMap<>();
                info.put("e", apiParams.getEcode());
                info.put("ue", apiParams.getEcode());
                info.put("sign", businessEncryptResponse.getSign());
                info.put("oSign", oSign);
                map.put("info", info);
                thingLogPlugin.event("356548b769d8bd84db756c21f007d664", map);
                L.d(TAG, "stat THING_LOG_EVENT_DNS_FAILURE");
            } catch (Exception e) {
                L.w(TAG, "stat THING_LOG_EVENT_DNS_FAILURE", e);
            }
        }
    }

    private boolean verifyResponseResult(HighwayBusinessEncryptResponse response) {
        if (response == null) {
            return false;
        }
        String result = response.getResult();
        long t = response.getT();
        String tid = response.getTid();
        String sign = response.getSign();
        // For result "Zm9v", t 42 and tid "x1", the signed text is "result=Zm9v||t=42||tid=x1"; a
        // null result or tid appears as "null".
        String signString = "result=" + result + "||t=" + t + "||tid=" + tid;
        if (TextUtils.isEmpty(sign)) {
            return false;
        }
        String sha256 = ThingNetworkSecurity.computeDigest(null, signString);
        if (TextUtils.isEmpty(sha256)) {
            return false;
        }
        // The digest goes through swapSignString, then is compared ignoring case.
        return sign.equalsIgnoreCase(ThingApiSignManager.swapSignString(sha256));
    }

    /**
     * Empty host or key returns null. If the stored token differs from key, another call has
     * already refreshed it, so that token is returned without a request. If no token is stored,
     * that value is null. For example, key "A" with stored "B" returns "B".
     */
    public synchronized String getAccessToken(String serverHost, String key) throws IOException, InterruptedException {
        if (TextUtils.isEmpty(serverHost)) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String accessToken = ThingHighwayUtil.getAccessToken();
        if (!TextUtils.equals(key, accessToken)) {
            return accessToken;
        }
        this.serverHost = serverHost;
        // Clearing apiParams makes the first attempt rebuild the path with the refresh token
        // current now.
        apiParams = null;
        String token = null;
        // Stops at the first non-empty token or after three attempts, whichever comes first.
        while (retryCount < REFRESH_TOKEN_RETRY_MAX_COUNT && TextUtils.isEmpty(token)) {
            token = getToken();
            retryCount++;
        }
        retryCount = 0;
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

}
