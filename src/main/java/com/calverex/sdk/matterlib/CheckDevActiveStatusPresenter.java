/*
 * Waits for a device activated with a token to come online, then reports success or a timeout to
 * an IThingDevActivatorListener. start asks the activator plugin for a token-based checker, turns
 * on Matter activation, starts its search and posts a delayed timeout message on the main looper.
 * The checker calls back into onDevOnline or onFindErrorList. If the timeout fires first, the
 * search is stopped and error 3013 is reported. onDestroy cancels the timeout and destroys the
 * checker.
 */
package com.calverex.sdk.matterlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.config.bean.ConfigErrorRespBean;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.config.ICheckDevAcitveStatusByToken;
import com.calverex.smart.interior.config.ICheckDevActiveStatusByTokenListener;
import com.calverex.smart.interior.device.bean.GwDevResp;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingDevActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public class CheckDevActiveStatusPresenter extends BasePresenter implements IThingActivator, ICheckDevActiveStatusByTokenListener {
    private static final String TAG = "CheckDevActiveStatusImpl";
    private static final int MSG_TIMEOUT = 1;
    private ICheckDevAcitveStatusByToken activeChecker;
    private String token;
    private long timeoutMillis;

    /**
     * Bound to the main looper, so the timeout callback and its listener call always run on the UI
     * thread.
     */
    private Handler timeoutHandler;
    private IThingDevActivatorListener listener;
    private IThingDevicePlugin devicePlugin;

    public CheckDevActiveStatusPresenter(String token, long timeoutMillis, IThingDevActivatorListener listener) {
        this.devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        this.timeoutHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TIMEOUT:
                        // Stops the checker before reporting, so no late onDevOnline can arrive
                        // after the error for this search.
                        CheckDevActiveStatusPresenter.this.stop();
                        if (CheckDevActiveStatusPresenter.this.listener != null) {
                            CheckDevActiveStatusPresenter.this.listener.onError("3013", "time out");
                        }
                        break;
                }
                // Returning false leaves the message to the handler's own handleMessage, which
                // does nothing here.
                return false;
            }
        });
        this.token = token;
        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeoutHandler != null) {
            // Without this removal, a presenter destroyed mid-search would still report 3013 when
            // the delay expires.
            timeoutHandler.removeMessages(MSG_TIMEOUT);
        }
        if (activeChecker != null) {
            activeChecker.onDestroy();
        }
    }

    @Override
    public void onDevOnline(GwDevResp gwDevResps) {
        // A null DeviceBean from the cache conversion is dropped silently, so the listener gets no
        // success call and the timeout still fires. The timeout message is cancelled only when
        // success is reported.
        DeviceBean deviceBean = devicePlugin.getDevListCacheManager().gwToDeviceBean(gwDevResps);
        if (listener != null && deviceBean != null) {
            timeoutHandler.removeMessages(MSG_TIMEOUT);
            listener.onActiveSuccess(deviceBean);
        }
    }

    @Override
    public void onFindErrorList(List<ConfigErrorRespBean> configErrorRespBeen) {
        L.d(TAG, "onFindErrorList");
        // An empty or null error list is ignored, so that case ends only through success or the
        // timeout.
        if (listener != null && configErrorRespBeen != null && configErrorRespBeen.size() > 0) {
            listener.onError("3005", JSONObject.toJSONString(configErrorRespBeen));
        }
    }

    @Override
    public void onFind(List<GwDevResp> devIds) {

    }

    @Override
    public void start() {
        startSearch();
    }

    @Override
    public void stop() {
        // Only the search is stopped. A pending timeout stays queued until success, onDestroy or
        // its own expiry.
        if (activeChecker != null) {
            activeChecker.stopSearch();
        }
    }

    /**
     * 开始搜索
     */
    private void startSearch() {
        L.i(TAG, "begin search token is: " + token);
        // With an empty token, nothing is scheduled, so the listener is never called for this
        // start.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        IThingDeviceActivatorPlugin deviceActivatorPlugin = PluginManager.service(IThingDeviceActivatorPlugin.class);
        if (deviceActivatorPlugin != null) {
            activeChecker = deviceActivatorPlugin.newCheckDevAcitveStatusByToken(ThingBaseSdk.getApplication(), token, this);
            activeChecker.activeMatterDev(true);
            activeChecker.startSearch();
            // Scheduled only after the search starts, and only when the activator plugin is
            // present.
            timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMillis);
        }
    }
}
