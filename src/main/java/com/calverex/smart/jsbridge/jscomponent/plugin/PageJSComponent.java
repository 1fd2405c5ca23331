/*
 * Exposes page-level navigation to JavaScript under plugin.page: loading URLs in the current web
 * view, opening external links and routes, history navigation, closing or reloading the page, and
 * tagging pages so groups of them can be closed together. Each method first checks the hybrid
 * context and returns an ErrorResponseData with RESPONSE_WEB_CONTAINER_INVALID when it is absent.
 * Web view work goes through the component manager's doAction on the UI thread. Because of that,
 * the synchronous methods report success as soon as the action is queued, not when it finishes.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.anno.ThingWebPlugin;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.event.WebPageCloseEventModel;
import com.calverex.smart.jsbridge.jscomponent.util.PageUtil;
import com.calverex.smart.jsbridge.jscomponent.util.TokenUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.sdk.ThingSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ThingWebPlugin(pluginName = PageJSComponent.WEB_PLUGIN_PAGE_NAME)
public class PageJSComponent extends JSComponent {
    public static final String WEB_PLUGIN_PAGE_NAME = "plugin.page";
    /**
     * Error code goBackOrForward returns when the go-page action reports false.
     */
    private static final int OUT_OF_PAGES_INDEX = 2011;

    public PageJSComponent(HybridContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return WEB_PLUGIN_PAGE_NAME;
    }


    @JavascriptInterface
    public ResponseData openUrl(final Object url) {
        ResponseData responseData = new ResponseData();
        // Success reflects only that the load was posted to the UI thread; url is passed unchanged
        // to the web view component.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_url_action, url);
                }
            });
            responseData.setSuccess(true);
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            responseData = errorResponseData;
        }
        return responseData;
    }

    @JavascriptInterface
    public ResponseData openExternalLink(final Object url) {
        ResponseData responseData = new ResponseData();
        // url must be a non-empty String; the cast fails for any other non-null type.
        if (mContext != null && url != null && !TextUtils.isEmpty((String) url)) {
            PageUtil.openExternalLink(mContext, (String) url);
            responseData.setSuccess(true);
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            int errorCode = ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID;
            // A missing url takes precedence, so a null url with no context reports
            // RESPONSE_ARGS_INVALID rather than RESPONSE_WEB_CONTAINER_INVALID.
            if (url == null || TextUtils.isEmpty((String) url)) {
                errorCode = ErrorResponseData.RESPONSE_ARGS_INVALID;
            }
            errorResponseData.setErrorCode(errorCode);
            responseData = errorResponseData;
        }
        return responseData;
    }

    @JavascriptInterface
    public ResponseData openRouter(Object url) {
        ResponseData responseData = new ResponseData();
        if (mContext != null) {
            responseData.setSuccess(true);
            // Success is set before routing and does not depend on what PageUtil.openRouter does.
            PageUtil.openRouter(mContext, (String) url);
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            responseData = errorResponseData;
        }
        return responseData;
    }

    @JavascriptInterface
    public void goBackOrForward(final Object page, final CompletionHandler<Object> handler) {
        // The result is delivered asynchronously through handler once the web view action has run
        // on the UI thread.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // doAction's result is cast to boolean, so the go-page action must return a
                    // Boolean. A false result is answered with error code OUT_OF_PAGES_INDEX
                    // (2011).
                    boolean success = (boolean) mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_go_page_action, page);
                    ResponseData responseData = new ResponseData();
                    if (success) {
                        responseData.setSuccess(true);
                    } else {
                        ErrorResponseData errorResponseData = new ErrorResponseData();
                        errorResponseData.setErrorCode(OUT_OF_PAGES_INDEX);
                        responseData = errorResponseData;
                    }
                    handler.complete(JSON.toJSON(responseData));
                }
            });
        }

    }

    @JavascriptInterface
    public ResponseData close(Object object) {
        ResponseData response = new ResponseData();
        if (mContext != null) {
            response.setSuccess(true);
            PageUtil.finishActivity(mContext);
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            response = errorResponseData;
        }
        return response;
    }

    @JavascriptInterface
    public ResponseData reload(Object object) {
        ResponseData response = new ResponseData();
        if (mContext != null) {
            response.setSuccess(true);
            // Token state is cleared synchronously, ahead of the reload that is posted to the UI
            // thread.
            TokenUtil.clean();
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContext.getComponentManager().doAction(R.id.webview_component, R.id.webbview_reload_action, null);
                }
            });

        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            response = errorResponseData;
        }
        return response;
    }

    @JavascriptInterface
    public ResponseData setFlag(final Object tagObj) {
        ResponseData response = new ResponseData();
        if (mContext != null) {
            // String.valueOf turns a null argument into the text "null" instead of failing, and
            // that text becomes the page tag.
            String flag = String.valueOf(tagObj);
            mContext.setPageTag(flag);
            response.setSuccess(true);
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            response = errorResponseData;
        }
        return response;
    }

    @JavascriptInterface
    public ResponseData batchClose(Object tagsObject) {
        ResponseData response = new ResponseData();
        if (mContext != null) {
            // Expects an org.json JSONObject shaped like {"flags": ["a", "b"]}. Each non-empty
            // flag is posted as a WebPageCloseEventModel on the SDK event bus, one event per flag.
            JSONObject jsonObject = (JSONObject) tagsObject;
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("flags");
                if (jsonArray != null && jsonArray.length() > 0) {
                    // Success is set only when at least one flag is present; an empty array leaves
                    // the response as it was constructed.
                    response.setSuccess(true);
                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        String tag = jsonArray.getString(i);
                        if (!TextUtils.isEmpty(tag)) {
                            ThingSdk.getEventBus().post(new WebPageCloseEventModel(tag));
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure, such as a missing "flags" key, is logged, and the response is
                // returned without success being set.
                e.printStackTrace();
            }
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            response = errorResponseData;
        }
        return response;
    }

}
