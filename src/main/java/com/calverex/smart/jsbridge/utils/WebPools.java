/*
 * Keeps a process-wide pool of ThingWebview instances so pages can reuse a WebView instead of
 * building a new one. Pooled views wrap their context in a MutableContextWrapper. recycle points
 * that wrapper back at the application context and blanks the page before queuing the view.
 * acquire points it at the requesting activity and schedules a fresh view into the pool 200 ms
 * later.
 */
package com.calverex.smart.jsbridge.utils;

import android.app.Activity;
import android.content.MutableContextWrapper;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.jsbridge.view.ThingWebview;
import com.calverex.smart.sdk.ThingSdk;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class WebPools {

    private final static String TAG = "WebPools";
    /**
     * LinkedBlockingQueue lets poll and offer run from any thread. The queue starts empty.
     */
    private final Queue<ThingWebview> mThingWebviews = new LinkedBlockingQueue<>();

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    private static class WebPoolsHolder {
        public static final WebPools INSTANCE = new WebPools();
    }

    private WebPools() {
    }

    public static WebPools getInstance() {
        return WebPoolsHolder.INSTANCE;
    }

    public void recycle(ThingWebview view) {
        recycleInternal(view);
    }

    public ThingWebview acquireThingWebview(Activity activity) {
        return acquireThingWebviewInternal(activity);
    }

    private ThingWebview acquireThingWebviewInternal(Activity activity) {
        ThingWebview webView = mThingWebviews.poll();
        L.i(TAG, "acquireThingWebviewInternal  ThingWebview:" + webView);
        if (webView == null) {
            // An empty pool hands out a new view and schedules no replacement.
            return new ThingWebview(new MutableContextWrapper(activity));
        }
        // The cast holds because recycleInternal queues only views whose context is a
        // MutableContextWrapper.
        MutableContextWrapper mutableContext = (MutableContextWrapper) webView.getContext();
        mutableContext.setBaseContext(activity);
        // 延迟预创建一个新的webview放回池中
        ThreadEnv.ui().executeDelay(new Runnable() {
            @Override
            public void run() {
                ThingWebview mThingWebview = new ThingWebview(new MutableContextWrapper(ThingSdk.getApplication().getApplicationContext()));
                recycle(mThingWebview);
            }
        }, 200);
        return webView;
    }

    private void recycleInternal(ThingWebview view) {
        try {
            // Views with any other context are neither blanked nor queued, so they simply drop
            // out.
            if (view.getContext() instanceof MutableContextWrapper) {
                MutableContextWrapper context = (MutableContextWrapper) view.getContext();
                context.setBaseContext(context.getApplicationContext()); // Clear the dependency of view to Activity.
                view.loadUrl("about:blank");
                L.i(TAG, "enqueue " + " ThingWebview:" + view);
                mThingWebviews.offer(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
