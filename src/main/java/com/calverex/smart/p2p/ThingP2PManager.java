/*
 * Connects the app's P2P interface to the static ThingP2PSDK calls and drives the full device
 * connect. connect(devId, connectType, timeout, callback) fetches an RTC config through the HTTP
 * proxy if one is set, or otherwise through a ThreadPoolBusiness request. requestCameraInfo then
 * checks the config, builds a password hash and calls the six-argument connect, which runs the
 * native connect on its own thread and reports through AuthorizingCallback. init feeds MQTT
 * signaling and device-online messages into the SDK, and destroy unregisters them. All results
 * reach callbacks through notifyResult on the main thread.
 */
package com.calverex.smart.p2p;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.p2p.api.IHttpProxy;
import com.calverex.smart.p2p.api.IThingP2P;
import com.calverex.smart.p2p.callback.IHttpProxyResultCallback;
import com.calverex.smart.p2p.callback.IThingP2PCallback;
import com.calverex.smart.p2p.callback.IThingP2PSessionStateChangeCallback;
import com.calverex.smart.p2p.p2psdk.ThingP2PSDK;
import com.calverex.smart.p2p.toolkit.api.IBuilder;
import com.calverex.smart.p2p.toolkit.api.ILog;
import com.calverex.smart.p2p.utils.IMqttServiceUtils;
import com.calverex.smart.p2p.utils.P2PMQTTServiceManager;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.api.IThingGetBeanCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ThingP2PManager implements IThingP2P, P2PHolder {

    /**
     * Set only after the load call returns, so a load that throws leaves it false and the next
     * call tries again. deInitP2P clears it, after which loadNativeLibrary loads the library
     * again.
     */
    public static volatile boolean libraryLoaded = false;

    /**
     * Created on the first init and reused after that. It stays null until then, which is why
     * destroy checks it.
     */
    public IMqttServiceUtils mqttService;

    public static void loadNativeLibrary() {
        // The class lock makes concurrent first calls load the library only once.
        synchronized (ThingP2PManager.class) {
            if (!libraryLoaded) {
                ThingP2PSdk.getP2PBuilder().getILibLoader().loadLibrary("ThingP2PSDK");
                libraryLoaded = true;
            }
        }
    }

    /**
     * When set, connect fetches the RTC config through this proxy instead of a Business request.
     */
    public IHttpProxy httpProxy;

    /**
     * The request object from the most recent connect made without a proxy. Each such connect
     * replaces it, and connectBreak, disConnect and destroy call onDestroy on the current one.
     */
    public ThreadPoolBusiness businessRequest;

    /**
     * MQTT signaling is passed straight to the SDK with its length, and a null or empty string is
     * passed with length 0.
     */
    public final IThingGetBeanCallback<String> signalingCallback = signaling
            -> ThingP2PSDK.setSignaling(signaling, TextUtils.isEmpty(signaling) ? 0 : signaling.length());

    public final IThingGetBeanCallback<MqttMessageBean> remoteOnlineCallback
            = onlineMsgBean -> ThingP2PSDK.setRemoteOnline(onlineMsgBean.getDataId());

    public List<IThingP2PSessionStateChangeCallback> sessionStateCallbacks = new ArrayList<>();

    /**
     * The nested class is initialized on first access to INSTANCE, so the JVM's
     * class-initialization locking creates the singleton, and runs its library load, lazily and
     * once.
     */
    public static class InstanceHolder {
        public static final ThingP2PManager INSTANCE = new ThingP2PManager();
    }

    public ThingP2PManager() {
        // The library is loaded before the ThingP2PSDK.setListener call below.
        loadNativeLibrary();
        ListenerHolder listenerHolder = new ListenerHolder();
        listenerHolder.setListener(this);
        ThingP2PSDK.setListener(listenerHolder);
    }

    @Override
    public int activeCheck(int timeout) {
        return ThingP2PSDK.activeCheck(timeout);
    }

    @Override
    public void addSessionStateChangeCallback(IThingP2PSessionStateChangeCallback sessionStateCallback) {
        // Skips a callback that is already listed, so adding it twice still leaves a single entry.
        if (!sessionStateCallbacks.contains(sessionStateCallback)) {
            sessionStateCallbacks.add(sessionStateCallback);
        }
    }

    @Override
    public int closePreConnect(String sessionId, int reasonCode) {
        return ThingP2PSDK.closePreConnect(sessionId, reasonCode);
    }

    @Override
    public String connect(final String devId, final int connectType, final int timeout, final IThingP2PCallback callback) {
        // The id is made before any request and returned at once. It is also sent as ctId in the
        // config request and later becomes the native session id.
        final String ctId = P2PUtils.generateSessionId(devId);
        if (httpProxy != null) {
            JSONObject requestParams = new JSONObject();
            try {
                requestParams.put("ctId", ctId);
                requestParams.put("devId", devId);
                requestParams.put("bizDM", "ipc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The proxy gets the method name with the version folded in, while the Business path
            // below passes the name and version separately.
            httpProxy.onHttpRequest("thing.m.rtc.config.get_1.0", devId, requestParams.toString(),
                    new IHttpProxyResultCallback() {
                @Override
                public void onSuccess(String result) {
                    JSONObject cameraInfo;
                    try {
                        // A body that can't be parsed becomes null, which requestCameraInfo
                        // reports as -1011.
                        cameraInfo = JSONObject.parseObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cameraInfo = null;
                    }
                    requestCameraInfo(ThingP2PManager.this, devId, ctId, connectType, timeout, cameraInfo, callback);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    notifyResult(callback, errorCode);
                    ThingP2PSdk.getP2PBuilder().getILog().e("ThingP2PManager", "requestCameraInfo onFailure");
                }
            });
        } else {
            // Stored in businessRequest so that a later connectBreak, disConnect or destroy can
            // call onDestroy on it.
            ThreadPoolBusiness business = this.businessRequest = new ThreadPoolBusiness();
            Business.ResultListener<JSONObject> resultListener = new Business.ResultListener<JSONObject>() {
                @Override
                public void onFailure(BusinessResponse response, JSONObject cameraInfo, String apiName) {
                    if (response != null) {
                        try {
                            // A numeric code of zero or more is mapped to -code-1000, so "5" gives
                            // -1005 and "0" gives -1000. A negative code such as "-3" is passed
                            // through unchanged.
                            int errorCode = Integer.parseInt(response.getErrorCode());
                            notifyResult(callback, errorCode >= 0 ? -errorCode - 1000 : errorCode);
                            return;
                        } catch (Exception e) {
                            // not a numeric error code, report the generic failure below
                        }
                    }
                    // Reached when the response is null or its code isn't numeric, and only this
                    // path writes the failure log.
                    notifyResult(callback, -1001);
                    ThingP2PSdk.getP2PBuilder().getILog().e("ThingP2PManager", "requestCameraInfo onFailure");
                }

                @Override
                public void onSuccess(BusinessResponse response, JSONObject cameraInfo, String apiName) {
                    requestCameraInfo(ThingP2PManager.this, devId, ctId, connectType, timeout, cameraInfo, callback);
                }
            };
            ApiParams params = new ApiParams("thing.m.rtc.config.get", "1.0");
            params.putPostData("devId", devId);
            params.setBizDM("ipc");
            params.setCtId(ctId);
            params.setSessionRequire(true);
            business.asyncRequest(params, JSONObject.class, resultListener);
        }
        return ctId;
    }

    @Override
    public int connect(String sessionId, String p2pConfig, String productKey, int connectType, int timeout) {
        return ThingP2PSDK.connect(sessionId, p2pConfig, productKey, connectType, timeout);
    }

    @Override
    public String connect(final String devId, final String p2pConfig, final String goalId, final int connectType, final int timeout, final IThingP2PCallback callback) {
        final String sessionId = TextUtils.isEmpty(goalId) ? P2PUtils.generateSessionId(devId) : goalId;
        // A positive timeout is used as given. Otherwise connectType 1 gets 3000 and any other
        // type gets 15000, so timeout 0 with connectType 2 gives 15000.
        final int realTimeout = timeout > 0 ? timeout : connectType == 1 ? 3000 : 15000;
        // The native connect runs on a new thread so the session id returns at once. Because that
        // thread is not the main one, notifyResult posts the result to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = ThingP2PSDK.connect(devId, p2pConfig, sessionId, connectType, realTimeout);
                notifyResult(callback, ret);
            }
        }).start();
        return sessionId;
    }

    @Override
    public int connectBreak(String sessionId) {
        // Calls onDestroy on the request from the latest no-proxy connect, as disConnect and
        // destroy also do.
        if (businessRequest != null) {
            businessRequest.onDestroy();
        }
        return ThingP2PSDK.connectBreak(sessionId);
    }

    @Override
    public int deInit() {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingP2PManager", " deInit ");
        destroy();
        return 0;
    }

    @Override
    public int deInitP2P() {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingP2PManager", " deInitP2P " + libraryLoaded);
        int ret = 0;
        // Calls into the SDK only if the library is marked as loaded, then clears the flag. It
        // returns 0 when nothing was loaded.
        if (libraryLoaded) {
            ret = ThingP2PSDK.deInit();
            libraryLoaded = false;
        }
        return ret;
    }

    @Override
    public void destroy() {
        if (businessRequest != null) {
            businessRequest.onDestroy();
        }
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingP2PManager", " destroy ");
        // Null until init has run, and in that case there is nothing to unregister.
        if (mqttService != null) {
            mqttService.unregisterMqtt302();
            mqttService.unregisterDeviceOnlineListener();
        }
    }

    @Override
    public int disConnect(int connectHandle) {
        if (businessRequest != null) {
            businessRequest.onDestroy();
        }
        return ThingP2PSDK.disConnect(connectHandle);
    }

    @Override
    public String getVersion() {
        return ThingP2PSDK.getP2pVersion();
    }

    @Override
    public int init(String config) {
        // Both MQTT listeners are registered on every call. The log module is then set up ahead of
        // the SDK init, whose result is returned.
        if (mqttService == null) {
            mqttService = P2PMQTTServiceManager.newInstance();
        }
        mqttService.registerMqtt302(signalingCallback);
        mqttService.registerDeviceOnlineListener(remoteOnlineCallback);

        ThingP2PSDK.initLogModule();
        return ThingP2PSDK.init(config);
    }

    @Override
    public int initLogModule() {
        return ThingP2PSDK.initLogModule();
    }

    @Override
    public int initP2P(String config) {
        // Unlike init, this skips the MQTT registration and the log module setup.
        return ThingP2PSDK.init(config);
    }

    @Override
    public int recvData(int connectHandle, int channel, byte[] data, int dataSize, int timeout) {
        return ThingP2PSDK.recvData(connectHandle, channel, data, dataSize, timeout);
    }

    @Override
    public void removeSessionStateChangeCallback(IThingP2PSessionStateChangeCallback sessionStateCallback) {
        sessionStateCallbacks.remove(sessionStateCallback);
    }

    @Override
    public int resendOffer(String sessionId) {
        // Resending an offer uses the same native setRemoteOnline call, keyed by the session id.
        return ThingP2PSDK.setRemoteOnline(sessionId);
    }

    @Override
    public int sendAuthorizationInfo(int regType, int channel, int timeout, String payload, String password, int connectType) {
        return ThingP2PSDK.sendAuthorizationInfo(regType, channel, timeout, payload, password, connectType);
    }

    @Override
    public int sendData(int connectHandle, int channel, byte[] data, int dataSize, int timeout) {
        return ThingP2PSDK.sendData(connectHandle, channel, data, dataSize, timeout);
    }

    @Override
    public void setHttpProxy(IHttpProxy httpProxy) {
        // Stored so connect can choose its branch, and also handed to the SDK.
        this.httpProxy = httpProxy;
        ThingP2PSDK.setHttpProxy(httpProxy);
    }

    @Override
    public void setLogEnabled(boolean enable) {
        IBuilder p2PBuilder = ThingP2PSdk.getP2PBuilder();
        if (null != p2PBuilder) {
            ILog logger = p2PBuilder.getILog();
            logger.setLogEnabled(enable);
        }
    }

    @Override
    public int setRemoteOnline(String name) {
        return ThingP2PSDK.setRemoteOnline(name);
    }

    @Override
    public int setSignaling(String signal, int len) {
        return ThingP2PSDK.setSignaling(signal, len);
    }

    @Override
    public int startPreConnect(String sessionId, String p2pConfig) {
        return ThingP2PSDK.startPreConnect(sessionId, p2pConfig);
    }

    @Override
    public int uploadLog(int type, String path) {
        return ThingP2PSDK.uploadLog(type, path);
    }

    /**
     * Null callbacks are ignored. On any thread other than the main one, including plain threads
     * whose myLooper is null, the call is posted through a new main-looper Handler and runs later.
     * On the main thread it runs at once.
     */
    public final void notifyResult(final IThingP2PCallback callback, final int ret) {
        if (null == callback) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    callback.onResult(ret);
                }
            };
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(runnable);
        } else {
            callback.onResult(ret);
        }
    }

    /**
     * Static entry point that AuthorizingCallback uses to reach notifyResult on the manager it
     * holds.
     */
    public static void dispatchResult(ThingP2PManager manager, IThingP2PCallback callback, int ret) {
        manager.notifyResult(callback, ret);
    }

    /**
     * Checks run in order, and the first failure ends the call with one result: a null config
     * gives -1011, a p2pSpecifiedType other than 4 gives -1021, a missing plugin, device manager
     * or device gives -1020, and a JSONException while reading gives -1011. On success it connects
     * using ctId as the session id.
     */
    public static void requestCameraInfo(ThingP2PManager manager, String devId, String ctId, int connectType, int timeout, JSONObject cameraInfoBean, final IThingP2PCallback callback) {
        if (null == cameraInfoBean) {
            ThingP2PSdk.getP2PBuilder().getILog().e("ThingP2PManager", "requestCameraInfo cameraInfoBean is null");
            manager.notifyResult(callback, -1011);
            return;
        }
        String p2pConfig = null;
        String password = null;
        try {
            int p2pSpecifiedType = cameraInfoBean.getIntValue("p2pSpecifiedType");
            if (4 != p2pSpecifiedType) { //P2P SDK支持的p2pSpecifiedType是4
                manager.notifyResult(callback, -1021);
                return;
            }

            IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
            IThingDeviceListManager iThingDeviceListManager = null;
            DeviceBean deviceBean = null;
            if (plugin != null) {
                iThingDeviceListManager = plugin.getThingSmartDeviceInstance();
                if (iThingDeviceListManager != null) {
                    deviceBean = iThingDeviceListManager.getDev(devId);
                }
            }
            if (deviceBean == null) {
                manager.notifyResult(callback, -1020);
                return;
            }
            String localKey = deviceBean.getLocalKey();
            p2pConfig = cameraInfoBean.getString("p2pConfig");
            password = cameraInfoBean.getString("password");
            // A password "pw" and local key "k1" hash the string "pw||k1". The 32-character hex
            // result is what AuthorizingCallback sends.
            final String passwordHash = P2PUtils.md5Hex(password + "||" + localKey);
            // The raw timeout goes to AuthorizingCallback before the six-argument connect replaces
            // a non-positive value with its default, so a timeout of 0 reaches the authorization
            // call as 0.
            manager.connect(devId, p2pConfig, ctId, connectType, timeout, new AuthorizingCallback(manager, passwordHash, timeout, callback));
        } catch (JSONException e) {
            e.printStackTrace();
            manager.notifyResult(callback, -1011);
            ThingP2PSdk.getP2PBuilder().getILog().e("ThingP2PManager", "parse requestP2PSession ret error");
        }
    }

}
