/*
 * Chrome client for the hybrid container's WebView that turns browser UI events into component
 * actions through the HybridContext's component manager. Page titles are applied unless bit 0 of
 * the container's bit set mask is set; ThingWebViewClient.showError sets that bit after a load
 * error, so the first title that follows is skipped and the bit is cleared. JavaScript prompt()
 * calls are the bridge channel and go to the plugin dispatch component. Pop-up windows are
 * reopened in a new WebViewActivity, and full-screen custom views are shown and hidden through the
 * full page component.
 */
package com.calverex.smart.jsbridge.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.webview.WebViewActivity;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

public class ThingChromeClient extends WebChromeClient {
    private HybridContext mContext;
    /**
     * Saved by onShowCustomView and consumed by onHideCustomView, which calls it without a null
     * check, so a hide is expected only after a show.
     */
    private CustomViewCallback mCallback;

    private boolean mLoadingFlag;

    public ThingChromeClient(HybridContext context) {
        this.mContext = context;
    }

    /**
     * Progress is ignored; the loading indicator is driven by ThingWebViewClient's page start and
     * finish callbacks.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mContext != null) {
            // Example: after a load error sets bit 0, the failed page's title is not shown and the
            // bit is cleared, so the next title received is applied again.
            boolean isNeedSetTitle = !mContext.getContainerInstance().getBitSetMask().get(0);
            if (isNeedSetTitle) {
                mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_rest_title_by_page_action, title);
            } else {
                mContext.getContainerInstance().getBitSetMask().clear(0);
            }
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The alert is shown as a confirm/cancel dialog with an empty title. Returning true tells
        // the WebView that this client settles the JsResult, which happens when a button is
        // clicked.
        FamilyDialogUtils.showConfirmAndCancelDialog(view.getContext(), "", message, new FamilyDialogUtils.ConfirmAndCancelListener() {

            @Override
            public void onConfirmClick() {
                result.confirm();
            }

            @Override
            public void onCancelClick() {
                result.cancel();
            }
        });
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (mContext != null) {
            // The url, message and default value are handed to the plugin dispatch component,
            // whose answer must be a Boolean. When it handled the call, the prompt is confirmed
            // with an empty string so the page's prompt() returns ""; when it did not, false lets
            // the WebView handle the prompt itself.
            boolean isExe = (boolean) mContext.getComponentManager().doAction(R.id.plugin_dispatch_component, R.id.plugin_dispatch_exe_action, new Object[]{url, message, defaultValue});
            if (isExe) {
                result.confirm("");
            }
            return isExe;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * 新页面
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, final Message resultMsg) {
        // This WebView never shows content. It exists only to learn the pop-up's URL: on its first
        // page start it opens that URL in WebViewActivity under the "Uri" extra and then destroys
        // itself.
        WebView newWebView = new WebView(view.getContext());
        newWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Context context = view.getContext();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("Uri", url);
                if (!(context instanceof Activity)) {
                    // Starting an activity from a context that is not an Activity requires a new
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                view.destroy();
            }
        });
        // Handing the new WebView back through the transport and sending the message completes
        // window creation; returning true reports that a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        mCallback = callback;
        // The full page component receives the view to display it full screen.
        mContext.getComponentManager().doAction(R.id.full_page_component, R.id.full_page_show_action, view);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        mCallback.onCustomViewHidden();
        // The component is told to hide after the callback has notified the WebView that the
        // custom view is gone.
        mContext.getComponentManager().doAction(R.id.full_page_component, R.id.full_page_hide_action, null);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }
}
