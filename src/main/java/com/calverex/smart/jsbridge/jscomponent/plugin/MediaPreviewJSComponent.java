/*
 * Opens native previews of media from a web page. media reads a url and a type from an org.json
 * object and passes them to MediaPreviewUtil with a media type code. images parses a fastjson
 * ImageData, packs its list and start index into a bundle, and routes to the "video_or_pic" target
 * on the UI thread. Both reply synchronously, and only argument and container problems come back
 * as errors.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.data.ImageData;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.jscomponent.util.MediaPreviewUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPreviewJSComponent extends JSComponent {
    public MediaPreviewJSComponent(HybridContext container) {
        super(container);
    }

    @Override
    public String getName() {
        return "plugin.preview";
    }

    @JavascriptInterface
    public ResponseData media(Object previewData) {
        JSONObject jo = (JSONObject) previewData;
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        try {
            // getString throws when url or type is missing, and this is reported as invalid
            // arguments.
            String url = jo.getString("url");
            String type = jo.getString("type");
            // Any type string other than "image" or "video" falls back to the image code "1".
            String mediaType = "1";
            if ("image".equals(type)) {
                mediaType = "1";
            } else if ("video".equals(type)) {
                mediaType = "2";
            }
            MediaPreviewUtil.previewMedia(mContext, url, mediaType);
        } catch (JSONException e) {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        }

        return responseData;
    }

    @JavascriptInterface
    public ResponseData images(Object imageData) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);

        try {
            ImageData data = com.alibaba.fastjson.JSONObject.parseObject(imageData.toString(), ImageData.class);
            // An empty or absent list, or a start index past the end, returns success without
            // opening anything. With 3 images, initialIndex 3 is skipped while 2 is shown.
            if (data.images == null || data.images.size() <= 0 || data.initialIndex >= data.images.size()) {
                return responseData;
            }
            Bundle bundle = new Bundle();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("urls", data.images);
            map.put("selectIndex", data.initialIndex);
            // The URL list and index go as one JSON string under message_media_url, with media
            // type "3" instead of the single-item codes used by media.
            bundle.putString("message_media_url", JSON.toJSONString(map));
            bundle.putString("message_media_type", "3");
            if (mContext != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Routing runs on the UI thread, so the reply below can return before the
                        // preview opens.
                        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "video_or_pic", bundle));
                    }
                });
            } else {
                ErrorResponseData errorResponseData = new ErrorResponseData();
                errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
                responseData = errorResponseData;
            }
        } catch (Exception e) {
            // A null argument, or JSON that fastjson cannot parse, ends up here as invalid
            // arguments.
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        }
        return responseData;
    }
}
