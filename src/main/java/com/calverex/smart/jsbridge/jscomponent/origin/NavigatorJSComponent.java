/*
 * Implements the "nav" bridge namespace, through which page scripts set the title and toolbar
 * colour, show or hide the toolbar, close the page, open routes, step back through history and add
 * a right-hand toolbar button. Most methods parse the message as JSON, delegate to NavUtil or
 * PageUtil, then complete the handler at once without waiting for the UI work. Calls that drive
 * the component manager directly are posted to the UI thread, because JavascriptInterface methods
 * run on a background thread. The constructor registers this object for host lifecycle callbacks.
 */
package com.calverex.smart.jsbridge.jscomponent.origin;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.jscomponent.util.NavUtil;
import com.calverex.smart.jsbridge.jscomponent.util.PageUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;

public class NavigatorJSComponent extends JSComponent implements LifecycleEventListener {
    public NavigatorJSComponent(HybridContext context) {
        super(context);
        context.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "nav";
    }

    @JavascriptInterface
    public void title(Object msg, CompletionHandler<String> handler) {
        JSONObject msgObj = JSONObject.parseObject(msg.toString());
        String title = msgObj.getString("title");
        NavUtil.setTitle(mContext, title);
        handler.complete();
    }

    @JavascriptInterface
    public void cancelButtonTap(Object msg, CompletionHandler<String> handler) {
        PageUtil.finishActivity(mContext);
        handler.complete();
    }

    @JavascriptInterface
    public void hideTopBar(Object msg, CompletionHandler<String> handler) {
        // Showing and hiding both go through setHidden, and only the action ID picks which one
        // happens.
        PageUtil.setHidden(mContext, R.id.navigator_hide_toolbar_action);
        handler.complete();
    }

    @JavascriptInterface
    public void showTopBar(Object msg, CompletionHandler<String> handler) {
        PageUtil.setHidden(mContext, R.id.navigator_show_toolbar_action);
        handler.complete();
    }

    @JavascriptInterface
    public void topBarBgColor(Object msg, CompletionHandler<String> handler) {
        JSONObject msgObj = JSONObject.parseObject(msg.toString());
        String color = msgObj.getString("color");
        NavUtil.setToolbarBgColor(mContext, color);
        handler.complete();
    }

    /**
     * This method takes no handler, so nothing is reported back to the page.
     */
    @JavascriptInterface
    public void setRightUrlButton(Object msg) {
        JSONObject msgObj = JSONObject.parseObject(msg.toString());
        // Title and URL are final so the runnable and click listener below can capture them. The
        // URL is read now, not at click time.
        final String titleParse = msgObj.getString("title");
        final String urlParse = msgObj.getString("url");
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View.OnClickListener rightClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap sends the captured URL to the webview component's load-URL
                            // action.
                            mContext.getComponentManager().doAction(R.id.webview_component,
                                    R.id.webview_load_url_action, urlParse);
                        }
                    };
                    // The navigator action expects an array holding the title first and the
                    // listener second.
                    Object[] objects = new Object[]{titleParse, rightClickListener};
                    mContext.getComponentManager().doAction(R.id.navigator_component,
                            R.id.navigator_set_righturl_clickurl_action, objects);
                }
            });
        }
    }

    @JavascriptInterface
    public void gotoRouter(Object msg, CompletionHandler<String> handler) {
        if (null == msg) {
            return;
        }
        JSONObject msgObj = JSONObject.parseObject(msg.toString());
        String routerParse = msgObj.getString("router");
        PageUtil.openRouter(mContext, routerParse);
        handler.complete();
    }

    @JavascriptInterface
    public void backToPage(Object msg, CompletionHandler<String> handler) {
        if (null == msg) {
            return;
        }
        JSONObject msgObj = JSONObject.parseObject(msg.toString());
        // getIntValue yields 0 when "page" is missing, so such a message still posts a go-page
        // action with 0.
        final int page = msgObj.getIntValue("page");
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContext.getComponentManager().doAction(R.id.webview_component,
                            R.id.webview_go_page_action, page);
                }
            });
        }
        // Completion is sent before the posted runnable runs, so the page can hear back before
        // navigation happens.
        handler.complete();
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {

    }
}
