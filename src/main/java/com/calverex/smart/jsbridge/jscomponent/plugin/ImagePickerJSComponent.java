/*
 * Opens the native image picker for a web page and reports the result asynchronously through the
 * completion handler rather than a return value. Each method parses its JSON argument with
 * fastjson and passes needCrop, and bizCode where used, on to ImagePickerUtil. single and
 * imageAndVideo call the same helper and differ only in its first flag, while origin calls a
 * separate helper.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.ImagePickerUtil;

public class ImagePickerJSComponent extends JSComponent {

    /**
     * Passed unchanged to every picker call in this class.
     */
    private static final int USER_CANCEL_CODE = 2003;

    public ImagePickerJSComponent(HybridContext container) {
        super(container);
    }

    @Override
    public String getName() {
        return "plugin.imagePicker";
    }

    @JavascriptInterface
    public void single(Object jsonObject, final CompletionHandler<Object> handler) {
        // With a null argument no picker is started and the handler is never completed.
        if (jsonObject != null) {
            JSONObject jo = JSONObject.parseObject(jsonObject.toString());
            // A missing "needCrop" is read as false.
            boolean needCrop = jo.getBooleanValue("needCrop");
            // Null when the page omits bizCode; the value is passed on as is.
            String bizCode = jo.getString("bizCode");
            ImagePickerUtil.pickImageAndVideo(false, bizCode, needCrop, false, mContext, USER_CANCEL_CODE, handler);
        }
    }

    @JavascriptInterface
    public void origin(Object jsonObject, final CompletionHandler<Object> handler) {
        if (jsonObject != null) {
            JSONObject jo = JSONObject.parseObject(jsonObject.toString());
            boolean needCrop = jo.getBooleanValue("needCrop");
            ImagePickerUtil.pickImageOrigin(mContext, needCrop, false, USER_CANCEL_CODE, handler);
        }
    }

    @JavascriptInterface
    public void imageAndVideo(Object jsonObject, final CompletionHandler<Object> handler) {
        if (jsonObject != null) {
            JSONObject jo = JSONObject.parseObject(jsonObject.toString());
            boolean needCrop = jo.getBooleanValue("needCrop");
            String bizCode = jo.getString("bizCode");
            ImagePickerUtil.pickImageAndVideo(true, bizCode, needCrop, false, mContext, USER_CANCEL_CODE, handler);
        }
    }
}
