/*
 * Keeps a web-container token in the h5_container secure preferences, together with the time it
 * was saved, and fetches new tokens through BrowserBusiness.getToken. saveToken writes the token
 * and stores its save time under the token string as key; checkTokenValidated uses that key to
 * find the current token's age. One requestToken saves the fetched token and reports only success
 * or failure to a Consumer. The other returns the token to the page through a CompletionHandler
 * without saving it. clean empties the whole store.
 */
package com.calverex.smart.jsbridge.jscomponent.util;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.jsbridge.business.BrowserBusiness;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.utils.SecuritySharePreferencesUtil;
import com.calverex.smart.jsbridge.utils.WebContainerHelper;
import com.calverex.smart.sdk.ThingSdk;

import java.util.HashMap;
import java.util.Map;

public class TokenUtil {

    public static final String WEB_TOKEN_KEY = "web_token_key";

    public static final String H5_CONTAINER = "h5_container";


    /**
     * Returns true only when a non-empty token is stored and WebContainerHelper.isTokenExpireTime
     * accepts the milliseconds since it was saved.
     */
    public static boolean checkTokenValidated() {
        SecuritySharePreferencesUtil securitySharePreferencesUtil
                = SecuritySharePreferencesUtil.getInstance(ThingSdk.getApplication(), H5_CONTAINER);
        String token = securitySharePreferencesUtil.getStringValue(WEB_TOKEN_KEY, "");
        // The save time is keyed by the token value itself. If none is found, the default 0 makes
        // the duration equal to the whole current epoch time.
        long saveTime = securitySharePreferencesUtil.getLongValue(token, 0l);
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - saveTime;
        return !TextUtils.isEmpty(token) && WebContainerHelper.isTokenExpireTime(duration);
    }

    public static void saveToken(String token) {
        // Empty or null tokens are ignored, so any token already stored stays in place.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SecuritySharePreferencesUtil securitySharePreferencesUtil
                = SecuritySharePreferencesUtil.getInstance(ThingSdk.getApplication(), H5_CONTAINER);
        securitySharePreferencesUtil.putStringValue(WEB_TOKEN_KEY, token);
        // A previous token's time entry stays under its old key; only clean removes it.
        securitySharePreferencesUtil.putLongValue(token, System.currentTimeMillis());
    }

    public static void requestToken(final Consumer<Boolean> c) {
        BrowserBusiness business = new BrowserBusiness();
        business.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                c.accept(false);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                if (null == result) {
                    // A null result reports false to the consumer.
                    c.accept(false);
                    return;
                }

                String token = result.getString("token");

                // An empty token is not saved, yet the consumer still gets true below.
                if (!TextUtils.isEmpty(token)) {
                    saveToken(token);
                }

                c.accept(true);

            }
        });

    }

    /**
     * Clears the whole h5_container store, including the token and every saved time.
     */
    public static void clean() {
        SecuritySharePreferencesUtil
                .getInstance(ThingSdk.getApplication(), H5_CONTAINER)
                .clear();
    }


    /**
     * Answers the page through the handler and, unlike the Consumer overload, never saves the
     * token.
     */
    public static void requestToken(BrowserBusiness business, final CompletionHandler<Object> handler, final boolean needWrap) {

        business.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                ErrorResponseData error = new ErrorResponseData();
                error.setErrorCode(ErrorResponseData.REQUEST_SERVER_FAIL);
                error.setErrorMsg(bizResponse.getErrorMsg());
                // This failure path completes with a JSON string from toJSONString, while the
                // other paths pass the JSON object from toJSON. The server's error message is
                // copied over.
                handler.complete(JSONObject.toJSONString(error));

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {

                // A null result gives REQUEST_SERVER_NO_DATA, carrying the response's error
                // message.
                if (null == result) {
                    ErrorResponseData error = new ErrorResponseData();
                    error.setErrorCode(ErrorResponseData.REQUEST_SERVER_NO_DATA);
                    error.setErrorMsg(bizResponse.getErrorMsg());
                    handler.complete(JSON.toJSON(error));
                    return;
                }

                String token = result.getString("token");

                // Only null counts as missing, so an empty token string is still returned as
                // success.
                if (null != token) {
                    ResponseData response = new ResponseData();
                    response.setSuccess(true);
                    // With needWrap, the token goes in a map under "token", and the call completes
                    // with the text JSON.stringify( followed by the response's JSON and a closing
                    // parenthesis. That is an expression string rather than a plain value.
                    // Otherwise the data is the bare token string.
                    if (needWrap) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("token", token);
                        response.setData(data);
                        handler.complete(String.format("JSON.stringify(%s)", JSON.toJSON(response)));
                    } else {
                        response.setData(token);
                        handler.complete(JSON.toJSON(response));
                    }

                } else {
                    // A result with no token field reports REQUEST_SERVER_NO_DATA with an empty
                    // message.
                    ErrorResponseData error = new ErrorResponseData();
                    error.setSuccess(false);
                    error.setErrorCode(ErrorResponseData.REQUEST_SERVER_NO_DATA);
                    error.setErrorMsg("");
                    handler.complete(JSON.toJSON(error));
                }
            }
        });
    }
}
