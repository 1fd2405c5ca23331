/*
 * Gives web pages a small string key-value store backed by PreferencesUtil. set, get and remove
 * all add the same prefix to the page's key, so they address one shared namespace that stays apart
 * from other preference entries. Each call replies synchronously, and invalid arguments come back
 * as ErrorResponseData.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.runtime.HybridContext;

import org.json.JSONException;
import org.json.JSONObject;

public class KVJSComponent extends JSComponent {

    /**
     * Added with no separator, so a page key "theme" is stored as "hybridtheme".
     */
    public static final String PREFIX_KV = "hybrid";

    public KVJSComponent(HybridContext container) {
        super(container);
    }

    @Override
    public String getName() {
        return "plugin.kv";
    }

    @JavascriptInterface
    public ResponseData set(Object key) {
        ResponseData responseData = new ResponseData();
        // The argument must be an org.json JSONObject with string fields k and v. Any other type
        // fails this cast.
        JSONObject jsonObject = (JSONObject) key;
        responseData.setSuccess(true);
        try {
            String keyValue = PREFIX_KV + jsonObject.getString("k");
            String valueValue = jsonObject.getString("v");
            if (TextUtils.isEmpty(keyValue) || TextUtils.isEmpty(valueValue)) {
                ErrorResponseData errorResponseData = new ErrorResponseData();
                errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
                responseData = errorResponseData;
            } else {
                PreferencesUtil.set(keyValue, valueValue);
            }
        } catch (JSONException e) {
            // A missing k or v makes getString throw, and this reports invalid arguments instead
            // of storing anything.
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        }

        return responseData;
    }

    @JavascriptInterface
    public ResponseData get(Object keyValue) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // Only a non-empty String key is accepted. Numbers or objects from the page are rejected,
        // not converted.
        if (!(keyValue instanceof String) || TextUtils.isEmpty(keyValue.toString())) {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        } else {
            // A key that was never set returns an empty string with success. Since set never
            // stores an empty value, an empty result means the key is absent.
            String valueString = PreferencesUtil.getString(PREFIX_KV + keyValue.toString(), "");
            responseData.setData(valueString);
        }
        return responseData;
    }

    @JavascriptInterface
    public ResponseData remove(Object keyValue) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        if (!(keyValue instanceof String) || TextUtils.isEmpty(keyValue.toString())) {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        } else {
            // Uses the same prefix as set, so "theme" removes "hybridtheme". Removing an absent
            // key still replies with success.
            PreferencesUtil.remove(PREFIX_KV + keyValue.toString());
        }
        return responseData;
    }
}
