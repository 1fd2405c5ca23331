/*
 * Manages pop-up web views for JavaScript under plugin.popup through a create, show, close,
 * destroy sequence. create builds a ThingWebview for a URL and stores it under a generated id.
 * show wraps that stored view in a WebViewDialogFragment tagged with the same id, and relays data
 * the pop-up sends through the shared SimpleDataBus to the caller as progress. close dismisses the
 * dialog but keeps the view, while destroy removes and destroys it. Map changes happen on the UI
 * thread, and host destruction destroys every stored view.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.jsbridge.base.Callback;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.CreateData;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.data.ShowData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.jscomponent.databus.SimpleDataBus;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.uikit.nestedwebview.NestedContextWrap;
import com.calverex.smart.jsbridge.uikit.nestedwebview.NestedWebViewClient;
import com.calverex.smart.jsbridge.uikit.nestedwebview.WebViewDialogFragment;
import com.calverex.smart.jsbridge.utils.RequestHeaderUtil;
import com.calverex.smart.jsbridge.view.ThingWebview;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PopupJSComponent extends JSComponent implements LifecycleEventListener {

    /**
     * Counter for pop-up ids: the first create yields popId1, the next popId2.
     */
    private AtomicInteger mIndex = new AtomicInteger();
    /**
     * Pop-up web views keyed by popup id. create fills it and destroy empties it one id at a time,
     * both on the UI thread.
     */
    private HashMap<String, ThingWebview> mPopWebViewMap = new HashMap<>();
    /**
     * Shared with each pop-up's NestedContextWrap, so data from a pop-up reaches the callback that
     * show registered under the same id.
     */
    private SimpleDataBus mSimpleDataBus = new SimpleDataBus();
    public static final String POP_ID_PREFIX = "popId";

    public PopupJSComponent(HybridContext context) {
        super(context);
        // Registers for lifecycle events in the constructor, so onHostDestroy covers every pop-up
        // created later.
        context.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "plugin.popup";
    }

    @JavascriptInterface
    public ResponseData create(final Object data) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // A null data with a live context is an argument error; with no context, the container is
        // reported invalid.
        if (data == null || mContext == null) {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            int errorCode = ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID;
            if (mContext != null) {
                errorCode = ErrorResponseData.RESPONSE_ARGS_INVALID;
            }
            errorResponseData.setErrorCode(errorCode);
            return errorResponseData;
        }
        // data is read through its toString, so its JSON text must parse into CreateData with url
        // and data fields.
        final CreateData createData = JSONObject.parseObject(data.toString(), CreateData.class);
        mIndex.incrementAndGet();
        // mIndex is concatenated through its toString, which gives the counter's current value,
        // for example popId3 after the third create.
        final String finalIndexId = POP_ID_PREFIX + mIndex;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ThingWebview thingWebview = new ThingWebview(mContext);
                // The NestedContextWrap carries the id, the caller's data, the current activity
                // and the shared bus, which links this web view to the callback registered by
                // show.
                thingWebview.setWebViewClient(new NestedWebViewClient(new NestedContextWrap(finalIndexId, createData.data, mContext.getCurrentActivity(), mSimpleDataBus)));
                thingWebview.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                        return false;
                    }
                });
                thingWebview.loadUrl(createData.url, RequestHeaderUtil.generateHeader());
                // The view enters the map only once this runnable runs, while the id is returned
                // to JavaScript immediately.
                mPopWebViewMap.put(finalIndexId, thingWebview);
            }
        });
        // The response data is a map {"popupId": id}, which later show, close and destroy calls
        // pass back.
        HashMap<String, String> map = new HashMap<>();
        map.put("popupId", finalIndexId);
        responseData.setData(map);
        return responseData;
    }

    @JavascriptInterface
    public void show(final Object data, final CompletionHandler handler) {
        if (data == null) {
            return;
        }
        final ShowData showData = JSONObject.parseObject(data.toString(), ShowData.class);
        // Invalid input or a missing activity returns silently, so the handler is never called in
        // these cases.
        if (mContext == null || mContext.getCurrentActivity() == null || showData == null || TextUtils.isEmpty(showData.popupId)) {
            return;
        }
        // Each message from the pop-up arrives as progress on handler, which keeps the JavaScript
        // callback open. Only the first argument is forwarded, and calls with no arguments are
        // ignored.
        mSimpleDataBus.registerCallback(showData.popupId, new Callback() {
            @Override
            public void invoke(Object... args) {
                if (args == null || args.length <= 0) {
                    return;
                }
                handler.setProgressData(args[0]);
            }
        });
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An id that create never stored, or that destroy removed, shows nothing.
                if (mPopWebViewMap.containsKey(showData.popupId)) {
                    FragmentManager fragmentManager = mContext.getCurrentActivity().getFragmentManager();
                    // Any dialog already showing for this id is dismissed first, so only one
                    // dialog per id is on screen.
                    DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(showData.popupId);
                    if (fragment != null) {
                        fragment.dismiss();
                    }
                    WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
                    // width and height are fractions of the screen size, with 0 meaning full size.
                    // For example, width 0.5 on a 1080-pixel-wide display gives 540 pixels.
                    int width = showData.width == 0 ? mContext.getResources().getDisplayMetrics().widthPixels : (int) (mContext.getResources().getDisplayMetrics().widthPixels * showData.width);
                    int height = showData.height == 0 ? mContext.getResources().getDisplayMetrics().heightPixels : (int) (mContext.getResources().getDisplayMetrics().heightPixels * showData.height);
                    webViewDialogFragment.showPopup(fragmentManager,
                            new WebViewDialogFragment.Builder().setGravity(showData.position)
                                    .setHeight(height)
                                    .setWidth(width)
                                    .setMask(showData.mask)
                                    .setMaskClosable(showData.maskClosable)
                                    .setTransparent(showData.transparent)
                                    .setPopupId(showData.popupId)
                                    .setWebView(mPopWebViewMap.get(showData.popupId)));
                    webViewDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Dismissal unregisters the bus callback, so closing a pop-up ends its
                            // progress updates to that handler.
                            mSimpleDataBus.removeCallBack(showData.popupId);
                        }
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public ResponseData close(final Object data) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        if (mContext == null || mContext.getCurrentActivity() == null || data == null) {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            int errorCode = ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID;
            if (mContext != null) {
                errorCode = ErrorResponseData.RESPONSE_ARGS_INVALID;
            }
            errorResponseData.setErrorCode(errorCode);
            return errorResponseData;
        }
        // The id is read from a popupId field. An empty id makes the UI step do nothing while
        // success is still returned.
        final String popupId = JSONObject.parseObject(data.toString()).getString("popupId");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(popupId)) {
                    FragmentManager fragmentManager = mContext.getCurrentActivity().getFragmentManager();
                    DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(popupId);
                    // Only the dialog is dismissed; the web view stays in mPopWebViewMap, so show
                    // can display it again.
                    if (fragment != null) {
                        fragment.dismiss();
                    }
                }
            }
        });
        return responseData;
    }

    @JavascriptInterface
    public ResponseData destroy(final Object data) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        if (data != null) {
            final String popId = JSONObject.parseObject(data.toString()).getString("popupId");
            // Unknown or empty ids are ignored and still return success.
            if (!TextUtils.isEmpty(popId) && mPopWebViewMap.containsKey(popId)) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removal and destroy happen together on the UI thread, after which show
                        // no longer finds the id.
                        WebView webView = mPopWebViewMap.remove(popId);
                        webView.destroy();
                    }
                });
            }
        } else {
            int errorCode = ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID;
            if (mContext != null) {
                errorCode = ErrorResponseData.RESPONSE_ARGS_INVALID;
            }
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(errorCode);
            responseData = errorResponseData;
        }
        return responseData;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Destroys every remaining pop-up web view when the host is destroyed.
        if (mPopWebViewMap.size() > 0) {
            for (Map.Entry<String, ThingWebview> item : mPopWebViewMap.entrySet()) {
                item.getValue().destroy();
            }
        }
    }

    @Override
    public void onHostStop() {

    }
}
