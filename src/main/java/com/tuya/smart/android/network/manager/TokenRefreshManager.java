/*
 * Refreshes an expired access token synchronously against the token endpoint using the stored
 * refresh token, and saves the new pair when one arrives. getAccessToken returns any token already
 * newer than the caller's; otherwise it calls getToken up to three times. Each attempt sleeps 500
 * ms, sends a GET through the shared OkHttp client and passes the response to onResponse. A
 * successful body is accepted only when it carries a sign that verifies over result, t and tid; it
 * is then decrypted, parsed to a token bean and stored.
 */
package com.tuya.smart.android.network.manager;

import android.os.Build;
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
import com.tuya.smart.android.network.http.HighwayBusinessEncryptResponse;
import com.calverex.smart.android.network.request.OkHttpHighwayBusinessRequest;
import com.calverex.smart.android.network.stat.ApiEvent;
import com.calverex.smart.android.network.util.ParseHelper;
import com.calverex.smart.android.network.util.ThingHighwayUtil;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public enum TokenRefreshManager {
    /**
     * Enum singleton; the request state fields below are written inside the synchronized
     * getAccessToken.
     */
    INSTANCE;
    public static String TAG = "TokenRefreshManager";
    /**
     * Business error code for an invalid token; handleFailure asks for a fresh login when it sees
     * it.
     */
    public static final String BUSINESS_TOKEN_INVALID = "1011";
    public static final int REFRESH_TOKEN_RETRY_MAX_COUNT = 3;
    public static final String HIGHWAY_TOKEN_REFRESH = "/v1.0/token/";
    public String serverHost;
    public ThingApiParams apiParams;
    /**
     * Attempts made in the current refresh, set back to 0 once the loop ends.
     */
    public int retryCount = 0;

    /**
     * These two fields are read and written only by the plain setters and getters below; the
     * refresh path stores tokens through ThingHighwayUtil.
     */
    public String refreshToken;
    public String accessToken;

    /**
     * Returns a usable access token or null, and returns null at once for an empty host or old
     * token. If the stored token already differs from oldAccessToken, a refresh finished while
     * this call waited for the lock, so that token is returned without a request.
     */
    public synchronized String getAccessToken(String serverHost, String oldAccessToken) throws IOException, InterruptedException {
        if (TextUtils.isEmpty(serverHost)) {
            return null;
        }
        if (TextUtils.isEmpty(oldAccessToken)) {
            return null;
        }

        String newestAccessToken = ThingHighwayUtil.getAccessToken();

        // 避免重复刷新accesstoken
        if (!TextUtils.equals(oldAccessToken, newestAccessToken)) {
            return newestAccessToken;
        }

        this.serverHost = serverHost;
        // Clearing apiParams makes the first getToken build a fresh request from the current
        // refresh token.
        apiParams = null;
        String newAccessToken = null;
        // Stops at the first non-empty token or after three attempts. For example, null, null,
        // then a token leaves retryCount at 3 and returns that token.
        while (retryCount < REFRESH_TOKEN_RETRY_MAX_COUNT && TextUtils.isEmpty(newAccessToken)) {
            newAccessToken = getToken();
            retryCount++;
        }
        retryCount = 0;
        return newAccessToken;
    }

    private String getToken() throws InterruptedException, IOException {
        // Fixed half-second pause before every attempt, including the first.
        Thread.sleep(500);

        // The request path, including the refresh token, is built on the first attempt of each
        // refresh. Later attempts reuse it and only get a new request id and timestamp.
        if (apiParams == null) {
            apiParams = new ThingApiParams(String.format("%s%s", HIGHWAY_TOKEN_REFRESH, ThingHighwayUtil.getRefreshToken()), "v1.0");
            apiParams.setServerHostUrl(serverHost);
            apiParams.setHttpMethod("GET");
        } else {
            apiParams.updateRequestId();
        }
        // The timestamp is set on every attempt; handlingResponse measures the elapsed time from
        // it.
        apiParams.setRequestTime(System.currentTimeMillis());

        Map<String, String> headers = ThingHighwayUtil.getRequestHeaderFromApiParams(apiParams);

        Request request = OkHttpHighwayBusinessRequest.newOKHttpRequest(apiParams, headers, TAG);
        Call call = ThingSmartNetWork.getOkHttpClient().newCall(request);
        // execute blocks the calling thread until the response arrives; an IOException propagates
        // out of getAccessToken.
        Response response = call.execute();
        String token = onResponse(call, response);
        return token;
    }

    /**
     * Maps the HTTP outcome to a token or null. An HTTP error or empty body gives code 101, a read
     * timeout gives 108, and any other exception, including the verify failures thrown from
     * handlingResponse, gives 102. None of these is 1011, so they never force a login.
     */
    private String onResponse(Call call, Response response) {
        if (response == null) {
            return null;
        }
        if (call.isCanceled()) {
            return null;
        }
        int responseCode = response.code();
        if (!response.isSuccessful()) {
            return handlingFailed("101", NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), String.valueOf(responseCode)));
        }
        ResponseBody body = response.body();
        if (body == null) {
            return handlingFailed("101", NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), String.valueOf(responseCode)));
        }
        try {
            String responseString = body.string();
            return handlingResponse(responseString, call.request().url());
        } catch (SocketTimeoutException e) {
            return handlingFailed("108", "read timeout");
        } catch (Exception e) {
            L.w(TAG, "json error or decrypt error");
            return handlingFailed("102", "json error");
        }

    }

    /**
     * Routes a parsed business response to handleSuccess or handleFailure by its success flag.
     */
    private String onSuccessResponse(BusinessResponse businessResponse) {
        if (businessResponse.isSuccess()) {
            return onSuccessResult(businessResponse);
        } else {
            return handleFailure(businessResponse);
        }
    }


    private String onSuccessResult(BusinessResponse businessResponse) {
        if (businessResponse.isSuccess()) {
            return handleSuccess(businessResponse);
        } else {
            return handleFailure(businessResponse);
        }
    }

    /**
     * Saves both tokens, then notifies the network layer and returns the access token. An
     * incomplete bean yields null, so the retry loop tries again.
     */
    private String handleSuccess(BusinessResponse businessResponse) {
        TokenBean tokenBean = parse2TokenBean(businessResponse);

        if (tokenBean == null) {
            return null;
        }

        ThingHighwayUtil.setToken(tokenBean.getAccessToken(), tokenBean.getRefreshToken());
        ThingSmartNetWork.tokenRefreshed(tokenBean);
        return tokenBean.getAccessToken();
    }

    private String handleFailure(BusinessResponse businessResponse) {
        String errorCode = businessResponse.getErrorCode();
        if (needLogin(errorCode)) {
            //需重新登录
            ThingSmartNetWork.needLogin("token_invalid");
        }
        return null;
    }

    private boolean needLogin(String error) {
        return TextUtils.equals(BUSINESS_TOKEN_INVALID, error);
    }

    /**
     * Null when parsing fails or either token is empty, so a half-filled response is never stored.
     */
    private TokenBean parse2TokenBean(BusinessResponse businessResponse) {
        if (businessResponse == null) {
            return null;
        }
        TokenBean accessToken = ParseHelper.parser(businessResponse, TokenBean.class);
        if (accessToken == null) {
            return null;
        }
        if (TextUtils.isEmpty(accessToken.getAccessToken())) {
            return null;
        }
        if (TextUtils.isEmpty(accessToken.getRefreshToken())) {
            return null;
        }
        return accessToken;
    }

    /**
     * Decrypts only when the raw JSON has a non-empty sign, logs the elapsed time, parses the
     * result to a BusinessResponse and tells every registered API event listener it succeeded. A
     * successful unsigned response is refused with null. An unsigned failure still reaches
     * handleFailure, so an unsigned 1011 can force a login.
     */
    public String handlingResponse(String responseString, okhttp3.HttpUrl httpUrl) {
        String decryptString = responseString;
        long startTime = apiParams.getRequestTime();
        boolean signed = false;

        try {
            final JSONObject jsonObject = JSONObject.parseObject(responseString);
            String sign = (String) jsonObject.get("sign");
            if (!TextUtils.isEmpty(sign)) {
                decryptString = decryptResponse(apiParams, responseString);
                signed = true;
            }
        } catch (Exception e) {
            L.w(TAG, "handling response error: " + responseString, e);
            // Parse and verify errors are rethrown unchecked; onResponse catches them as code 102.
            throw new RuntimeException(e);
        }
        long requestTime = System.currentTimeMillis() - startTime;
        L.d(TAG, "api: " + apiParams.getApiName() + " ，" + requestTime + " ms，");


        final BusinessResponse businessResponse = JSONObject.parseObject(decryptString, BusinessResponse.class, Feature.OrderedField);
        List<IApiEvent> apiEvents = ApiEvent.getApiEvents();
        // Listeners are told of success once the body parses, before the sign and business checks
        // below.
        if (apiEvents != null && apiEvents.size() != 0) {
            for (IApiEvent apiEvent : apiEvents) {
                Map<String, Object> eventDataMap = new HashMap<>();
                eventDataMap.put("url", httpUrl.toString());
                String urlQuery = httpUrl.query();
                if (urlQuery != null) {
                    eventDataMap.put("params", urlQuery);
                }
                eventDataMap.put("success", true);
                apiEvent.onSuccess(eventDataMap);
            }
        }
        if (!signed && businessResponse != null && businessResponse.isSuccess()) {
            L.e(TAG, "token response without sign is not accepted");
            return null;
        }
        return onSuccessResponse(businessResponse);
    }


    /**
     * Verifies the signature first and throws if it fails. It then derives the AES key from the
     * request id and the access token in use, and AES-GCM decrypts the Base64-decoded result field
     * as UTF-8. It returns null when no key can be derived.
     */
    private String decryptResponse(ThingApiParams apiParams, String responseString) throws Exception {
        String requestId = (String) apiParams.getUrlParams().get("requestId");
        String postData = null;
        String accessToken = ThingHighwayUtil.getAccessToken(apiParams);
        HighwayBusinessEncryptResponse businessEncryptResponse = JSONObject.parseObject(responseString, HighwayBusinessEncryptResponse.class, Feature.OrderedField);

        boolean verifyRet = verifyResponseResult(businessEncryptResponse);
        if (!verifyRet) {
            L.e(TAG, "response verify response result fail");
            statDecryptError(apiParams, businessEncryptResponse, "");
            throw new RuntimeException("verify response result failed");
        }

        // postData is null because the refresh is a GET with no body.
        String secretKey = ThingNetworkSecurity.genKey(requestId, accessToken, postData);

        if (secretKey == null) {
            return null;
        }
        String responseResult = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            responseResult = new String(AesGcmUtil.decryptBytesAppendedNonce2Bytes(secretKey.getBytes(), Base64.decodeBase64(businessEncryptResponse.getResult().getBytes()), null), StandardCharsets.UTF_8);
        } else {
            responseResult = new String(AesGcmUtil.decryptBytesAppendedNonce2Bytes(secretKey.getBytes(), Base64.decodeBase64(businessEncryptResponse.getResult().getBytes()), null), "UTF-8");
        }
        // the decrypted body carries the tokens, so it is not logged
        L.d(TAG, "business decryptWithBase64 string decrypted");
        return responseResult;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Rebuilds the signed text as result=<result>||t=<t>||tid=<tid>, for example
     * result=abc||t=1000||tid=x1. It digests that text, passes the digest through swapSignString
     * and compares the outcome with sign, ignoring case. A null response, empty sign or empty
     * digest fails.
     */
    private boolean verifyResponseResult(HighwayBusinessEncryptResponse businessEncryptResponse) {
        if (businessEncryptResponse == null) {
            return false;
        }
        String result = businessEncryptResponse.getResult();
        long t = businessEncryptResponse.getT();
        String tid = businessEncryptResponse.getTid();
        String sign = businessEncryptResponse.getSign();

        StringBuilder sb = new StringBuilder();
        sb.append("result").append("=").append(result);
        sb.append("||").append("t").append("=").append(t);
        sb.append("||").append("tid").append("=").append(tid);

        String data = sb.toString();
        if (TextUtils.isEmpty(sign)) {
            return false;
        }

        String digest = ThingNetworkSecurity.computeDigest(null, data);
        if (TextUtils.isEmpty(digest)) {
            return false;
        }
        String sdkSign = ThingApiSignManager.swapSignString(digest);

        return sign.equalsIgnoreCase(sdkSign);
    }

    /**
     * Wraps a local error code in a BusinessResponse so it takes the same handleFailure path; the
     * result is always null.
     */
    public String handlingFailed(String errorCode, String errorMsg) {
        BusinessResponse businessResponse = new BusinessResponse();
        businessResponse.setErrorCode(errorCode);
        businessResponse.setErrorMsg(NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), errorMsg));
        return handleFailure(businessResponse);
    }

    /**
     * Reports a failed signature check to the log plugin when one is registered, with the API name
     * and version, the e code and the server sign. Any exception while reporting is only logged.
     */
    private void statDecryptError(ThingApiParams apiParams, BusinessEncryptResponse businessEncryptResponse, String postData) {
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        if (logPlugin != null) {
            try {
                Map<String, Object> eventDataMap = new HashMap<>();
                String key = apiParams.getApiName() + apiParams.getApiVersion();
                eventDataMap.put("a", key);
                Map<String, Object> vMap = new HashMap<>();
                vMap.put("e", apiParams.getEcode());
                vMap.put("ue", apiParams.getEcode());
                vMap.put("sign", businessEncryptResponse.getSign());
                vMap.put("oSign", postData);
                eventDataMap.put("info", vMap);
                logPlugin.event("356548b769d8bd84db756c21f007d664", eventDataMap);
                L.d(TAG, "stat TY_LOG_EVENT_DNS_FAILURE");
            } catch (Exception e) {
                L.w(TAG, "stat TY_LOG_EVENT_DNS_FAILURE", e);
            }
        }

    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
