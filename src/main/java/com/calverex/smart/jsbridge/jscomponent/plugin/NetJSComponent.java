/*
 * Reports the device's connection type to JavaScript as a stream of progress updates.
 * setStateObserver first checks that a web container and an activity exist. It then, on the UI
 * thread, registers a connectivity broadcast receiver bound to the caller's completion handler.
 * Each broadcast maps the active network to "WIFI", "WWAN" or "NONE" and pushes it through that
 * handler. Only one receiver is kept: a new observer replaces the previous one, and host
 * destruction unregisters it.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.jscomponent.util.InvalidUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;

public class NetJSComponent extends JSComponent implements LifecycleEventListener {

    /**
     * Receiver currently registered with the context; it is replaced on each setStateObserver
     * call, so only the most recent handler receives updates.
     */
    private NetworkConnectedChangeReceiver mReceiver;

    private static final String WIFI = "WIFI";
    private static final String NONE = "NONE";
    private static final String WWAN = "WWAN";


    public NetJSComponent(HybridContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "plugin.net";
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Unregisters only if an observer was ever set, since nothing is registered otherwise.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onHostStop() {

    }

    @JavascriptInterface
    public void setStateObserver(Object data, final CompletionHandler<Object> handleComplete) {
        // Without a live container or activity, the call fails through InvalidUtil with
        // RESPONSE_WEB_CONTAINER_INVALID and no receiver is registered.
        if (mContext == null || mContext.getCurrentActivity() == null) {
            ErrorResponseData errorData = new ErrorResponseData();
            InvalidUtil.invalidate(errorData, ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handleComplete, true);
            return;
        }

        // Registration and unregistration of the receiver are done on the UI thread rather than
        // the JavaScript bridge thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getNetworkStatusAndRegisterReceiver(handleComplete);
            }
        });

    }


    private void getNetworkStatusAndRegisterReceiver(CompletionHandler<Object> handleComplete) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registers for host lifecycle events so that onHostDestroy can unregister the receiver
        // when the host goes away.
        mContext.addLifecycleEventListener(this);
        // Drops the previous receiver first, so two receivers never report to different handlers
        // at the same time.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
        mReceiver = new NetworkConnectedChangeReceiver(handleComplete);
        mContext.registerReceiver(mReceiver, filter);
    }


    public class NetworkConnectedChangeReceiver extends BroadcastReceiver {

        /**
         * Handler captured at registration; every matching connectivity broadcast reports through
         * it.
         */
        private CompletionHandler<Object> mHandle;

        public NetworkConnectedChangeReceiver(CompletionHandler<Object> handle) {
            mHandle = handle;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION
                    .equals(intent.getAction())) {
                doNetWorkChangeAction(context);
            }
        }

        private void doNetWorkChangeAction(Context context) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
            ResponseData data = new ResponseData();
            data.setSuccess(true);
            if (netInfo != null) {
                // A connected Wi-Fi network maps to WIFI and a connected mobile network to WWAN.
                // Any other connected type leaves the data unset while success stays true.
                if (netInfo.isConnected()) {
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        data.setData(WIFI);
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        data.setData(WWAN);
                    }
                } else {
                    data.setData(NONE);
                }
                // setProgressData is used instead of complete, which keeps the JavaScript callback
                // open for later changes.
                mHandle.setProgressData(JSONObject.toJSON(data));
            } else {
                // Having no active network is reported the same way as a disconnected one.
                data.setData(NONE);
                mHandle.setProgressData(JSONObject.toJSON(data));
            }
        }
    }
}
