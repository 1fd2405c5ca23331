/*
 * Keeps a web token and its save time in secure preferences under the "h5_container" store, and
 * fetches a fresh token from the server for the bridge. The save time is stored with the token
 * string itself as key, so checkTokenValidated reads the token first and then its time.
 * requestToken completes the handler exactly once on each outcome: server failure, empty body,
 * missing token, or a token returned wrapped or bare.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.text.TextUtils;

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

    public static final String H5_CONTAINER = "h5_container";
    public static final String WEB_TOKEN_KEY = "web_token_key";

    /**
     * Returns false when no token is stored. Otherwise it passes the elapsed time to
     * WebContainerHelper.isTokenExpireTime and returns that answer as is; for example, a token
     * saved at 1000 and checked at 61000 gives 60000 ms.
     */
    public static boolean checkTokenValidated() {
        SecuritySharePreferencesUtil sp = new SecuritySharePreferencesUtil(ThingSdk.getApplication(), H5_CONTAINER);
        String token = sp.getStringValue(WEB_TOKEN_KEY, "");
        // With no saved time, the default of 0 makes the elapsed time equal to the current epoch
        // milliseconds.
        long otherTime = sp.getLongValue(token, 0L);
        long time = System.currentTimeMillis() - otherTime;
        if (!TextUtils.isEmpty(token)) {
            return WebContainerHelper.isTokenExpireTime(time);
        } else {
            return false;
        }

    }

    public static void saveToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SecuritySharePreferencesUtil fsp = new SecuritySharePreferencesUtil(ThingSdk.getApplication(), H5_CONTAINER);
        fsp.putStringValue(WEB_TOKEN_KEY, token);
        // The time entry's key is the token text, which checkTokenValidated reaches through
        // WEB_TOKEN_KEY. Saving a new token leaves the old token's time entry in place.
        fsp.putLongValue(token, System.currentTimeMillis());
    }

    public static void clean() {
        // Clears every entry in the store, including the token and all saved times.
        new SecuritySharePreferencesUtil(ThingSdk.getApplication(), H5_CONTAINER).clear();
    }


    public static void requestToken(BrowserBusiness browserBusiness, final CompletionHandler<Object> handler, final boolean needWrap) {
        browserBusiness.getToken(new Business.ResultListener<JSONObject>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject o, String errorMessage) {
                ErrorResponseData response = new ErrorResponseData();
                response.setErrorCode(ErrorResponseData.REQUEST_SERVER_FAIL);
                response.setErrorMsg(bizResponse.getErrorMsg());
                // This path completes with a JSON string from toJSONString, while the other paths
                // pass the fastjson object from toJSON.
                handler.complete(JSONObject.toJSONString(response));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject o, String errorMessage) {
                if (o == null) {
                    ErrorResponseData response = new ErrorResponseData();
                    response.setErrorCode(ErrorResponseData.REQUEST_SERVER_NO_DATA);
                    response.setErrorMsg(bizResponse.getErrorMsg());
                    handler.complete(JSON.toJSON(response));
                } else {
                    String token = o.getString("token");
                    if (token != null) {
                        ResponseData response = new ResponseData();
                        response.setSuccess(true);
                        if (needWrap) {
                            Map<String, String> tokenMap = new HashMap<>();
                            tokenMap.put("token", token);
                            response.setData(tokenMap);
                            // needWrap sends text rather than an object: "JSON.stringify(" plus
                            // the serialized response plus ")". Its data is a one-entry map under
                            // "token".
                            handler.complete(String.format("JSON.stringify(%s)", JSON.toJSON(response)));
                        } else {
                            // Without wrapping, the data is the bare token string.
                            response.setData(token);
                            handler.complete(JSON.toJSON(response));
                        }
                    } else {
                        // A body without a "token" field is reported as no data, with an empty
                        // message.
                        ErrorResponseData response = new ErrorResponseData();
                        response.setSuccess(false);
                        response.setErrorCode(ErrorResponseData.REQUEST_SERVER_NO_DATA);
                        response.setErrorMsg("");
                        handler.complete(JSON.toJSON(response));
                    }

                }
            }
        });
    }
}
