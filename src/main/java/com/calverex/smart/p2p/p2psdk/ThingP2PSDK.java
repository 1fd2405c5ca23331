/*
 * Bridges Java and the native P2P library. The native methods cover init, connection,
 * pre-connection, data transfer and logging, while the static Java methods act as hooks that
 * answer HTTP requests, report local IP addresses, fan out session-state changes and forward logs.
 * Two pieces of static state are shared. mHttpProxy decides whether onHttpRequest goes through a
 * custom proxy or the built-in Business client. mListener's holder must be the ThingP2PManager
 * whose callbacks receive state changes. Each HTTP outcome is returned through setHttpResponse,
 * keyed by the api name it arrived with.
 */
package com.calverex.smart.p2p.p2psdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.p2p.ThingP2PSdk;
import com.calverex.smart.p2p.api.IHttpProxy;
import com.calverex.smart.p2p.bean.SessionState;
import com.calverex.smart.p2p.ResultDispatcher;
import com.calverex.smart.p2p.callback.IHttpProxyResultCallback;
import com.calverex.smart.p2p.callback.IThingP2PSessionStateChangeCallback;
import com.calverex.smart.p2p.ThingP2PManager;
import com.calverex.smart.p2p.ListenerHolder;
import com.calverex.smart.p2p.P2PUtils;
import com.calverex.smart.p2p.P2PHolder;
import com.calverex.smart.p2p.ThreadPoolBusiness;
import com.calverex.smart.p2p.toolkit.api.IStatEvent;
import com.calverex.smart.p2p.utils.P2PMQTTServiceManager;
import com.calverex.smart.sdk.ThingSdk;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Executor;

public class ThingP2PSDK {
    /**
     * Optional; when it is null, onHttpRequest falls back to a ThreadPoolBusiness request.
     */
    private static IHttpProxy mHttpProxy;
    /**
     * Read once per onSessionStateChanged call, and its listener must be a ThingP2PManager for the
     * cast there to succeed.
     */
    private static ListenerHolder mListener;


    /**
     * The result codes are plain non-final ints: 0 means success, and the named failures run from
     * -1 down to -22.
     */
    public static int THING_P2P_ERROR_SUCCESSFUL = 0;


    public static int THING_P2P_ERROR_NOT_INITIALIZED = -1;
    public static int THING_P2P_ERROR_ALREADY_INITIALIZED = -2;
    public static int THING_P2P_ERROR_TIME_OUT = -3;
    public static int THING_P2P_ERROR_INVALID_ID = -4;
    public static int THING_P2P_ERROR_INVALID_PARAMETER = -5;
    public static int THING_P2P_ERROR_DEVICE_NOT_ONLINE = -6;
    public static int THING_P2P_ERROR_FAIL_TO_RESOLVE_NAME = -7;
    public static int THING_P2P_ERROR_INVALID_PREFIX = -8;
    public static int THING_P2P_ERROR_ID_OUT_OF_DATE = -9;
    public static int THING_P2P_ERROR_NO_RELAY_SERVER_AVAILABLE = -10;
    public static int THING_P2P_ERROR_INVALID_SESSION_HANDLE = -11;
    public static int THING_P2P_ERROR_SESSION_CLOSED_REMOTE = -12;
    public static int THING_P2P_ERROR_SESSION_CLOSED_TIMEOUT = -13;
    public static int THING_P2P_ERROR_SESSION_CLOSED_CALLED = -14;
    public static int THING_P2P_ERROR_REMOTE_SITE_BUFFER_FULL = -15;
    public static int THING_P2P_ERROR_USER_LISTEN_BREAK = -16;
    public static int THING_P2P_ERROR_MAX_SESSION = -17;
    public static int THING_P2P_ERROR_UDP_PORT_BIND_FAILED = -18;
    public static int THING_P2P_ERROR_USER_CONNECT_BREAK = -19;
    public static int THING_P2P_ERROR_SESSION_CLOSED_INSUFFICIENT_MEMORY = -20;
    public static int THING_P2P_ERROR_INVALID_APILICENSE = -21;
    public static int THING_P2P_ERROR_FAIL_TO_CREATE_THREAD = -22;

    public static int THING_P2P_ErrCode_ParamsInvalid = -20002;

    /**
     * The log levels rise in severity from trace at 0 to fatal at 5.
     */
    public static int IMM_P2P_LOG_TRACE = 0;
    public static int IMM_P2P_LOG_DEBUG = 1;
    public static int IMM_P2P_LOG_INFO = 2;
    public static int IMM_P2P_LOG_WARN = 3;
    public static int IMM_P2P_LOG_ERROR = 4;
    public static int IMM_P2P_LOG_FATAL = 5;

    public static native int init(String ini);

    public static native int deInit();

    public static native int getVersion();

    public static native String getP2pVersion();

    public static native int initLogModule();

    public static native int connect(String remoteId, String userName, String password, int timeout, int sdkType);

    public static native int disConnect(int handle);

    public static native int startPreConnect(String remoteId, String attachedData);

    public static native int closePreConnect(String remoteId, int errorCode);

    public static native int activeCheck(int handle);

    public static native int connectBreak(String remoteId);

    public static native String getP2PSessionList();

    public static native void freeP2PSessionList(String p2PSessionList);

    public static native int setSignaling(String remoteId, int sign);

    public static native int setRemoteOnline(String remoteId);

    public static native int sendAuthorizationInfo(int handle, int type, int needAuth, String peerId, String userData, int errCode);

    public static native int sendData(int handle, int nIndex, byte[] sendBuf, int dataLen, int offsetLen);

    public static native int recvData(int handle, int nIndex, byte[] recvBuf, int dataLen, int offsetLen);

    public static native int uploadLog(int handle, String logInfo);

    public static IHttpProxy getHttpProxy() {
        return mHttpProxy;
    }

    /**
     * Native receiver for HTTP results, where name is the api string given to onHttpRequest. The
     * Java paths there pass 0 on success and either -1 or the server's numeric code on failure.
     */
    public static native int setHttpResponse(String name, int errCode, String response);

    public static void setHttpProxy(IHttpProxy httpProxy) {
        mHttpProxy = httpProxy;
    }

    public static void setListener(ListenerHolder listener) {
        mListener = listener;
    }


    /**
     * Builds a SessionState only when at least one callback is registered, and shares that single
     * instance with all of them; the pre argument becomes isPre.
     */
    public static void onSessionStateChanged(String remoteId, int handle, int pre, int state, int activeState, int err) {
        // Copied to a local so that a concurrent setListener cannot swap it between the null check
        // and its use.
        ListenerHolder listenerHolder = mListener;
        if (listenerHolder != null) {
            P2PHolder holder = listenerHolder.listener;
            if (holder != null) {
                // The cast is what gives access to sessionStateCallbacks, so any other P2PHolder
                // type throws here.
                ThingP2PManager manager = (ThingP2PManager) holder;
                ThingP2PSdk.getP2PBuilder().getILog().i("ThingP2PManager", " onSessionStateChanged " + state);
                if (!manager.sessionStateCallbacks.isEmpty()) {
                    SessionState sessionState = new SessionState(remoteId, handle, pre, state, activeState, err);
                    for (IThingP2PSessionStateChangeCallback callback : manager.sessionStateCallbacks) {
                        callback.onSessionStateChanged(sessionState);
                    }
                }
            }
        }

    }


    /**
     * Answers one HTTP request. The request goes to mHttpProxy when one is set, and otherwise to a
     * ThreadPoolBusiness async call in which data is only logged and postData becomes the JSON
     * body. Every branch reports back through setHttpResponse under the original api name.
     */
    public static void onHttpRequest(String api, String data, String postData) {

        L.i("ThingP2PSDK", "com.calverex.smart.p2p send onHttpRequest :" + data);
        final String apiName = api;
        IHttpProxy httpProxy = mHttpProxy;
        if (httpProxy != null) {
            httpProxy.onHttpRequest(api, data, postData, new IHttpProxyResultCallback() {
                @Override
                public void onSuccess(String data) {
                    // A null result is reported as code -1 with an empty body, so the native side
                    // never receives a null payload on this path.
                    if (data != null) {
                        setHttpResponse(apiName, 0, data);
                    } else {
                        setHttpResponse(apiName, -1, "");
                    }
                }

                @Override
                public void onError(int errCode, String message) {
                    setHttpResponse(apiName, errCode, message);
                }
            });

        } else {
            ThreadPoolBusiness business = new ThreadPoolBusiness();
            Business.ResultListener<JSONObject> listener = new Business.ResultListener<JSONObject>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, JSONObject businessObject, String error) {
                    // Without a response there is no server code, so -1 is reported with an empty
                    // body.
                    if (businessResponse == null) {
                        setHttpResponse(apiName, -1, "");
                    } else {
                        // Stays -1 when the server error code is null or not numeric, because
                        // parseInt throws and the catch keeps the default.
                        int errorCode = -1;
                        try {
                            errorCode = Integer.parseInt(businessResponse.getErrorCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setHttpResponse(apiName, errorCode, businessResponse.getErrorMsg());

                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONObject businessObject, String s1) {
                    if (businessResponse != null) {
                        L.i("ThingP2PSDK", "com.calverex.smart.p2p send onHttpRequest onSuccess");
                        setHttpResponse(apiName, 0, businessResponse.getResult());
                    } else {
                        setHttpResponse(apiName, -1, "");
                    }
                }
            };
            ApiParams apiParams;
            // Splits at the last underscore, so "a_b_2.0" becomes ApiParams("a_b", "2.0"). With no
            // underscore the whole name is kept and the second argument is empty.
            if (api.contains("_")) {
                apiParams = new ApiParams(api.substring(0, api.lastIndexOf("_")), api.substring(api.lastIndexOf("_") + 1));
            } else {
                apiParams = new ApiParams(api, "");
            }

            // postData is expected to be JSON object text; anything else makes parseObject throw
            // before any request is sent.
            apiParams.setPostData(JSONObject.parseObject(postData));
            // When the builder holds an executor, the listener is wrapped in a ResultDispatcher
            // together with that executor and the ThreadPoolBusiness.
            Executor executor = ThingP2PSdk.getP2PBuilder().getThreadPool();
            if (executor != null) {
                listener = new ResultDispatcher(business, executor, listener);
            }

            business.asyncRequest(apiParams, JSONObject.class, listener);
        }

    }

    /**
     * Returns the device's local IP addresses as a JSON array string. A missing
     * ConnectivityManager, no connection or any exception inside the try all leave the "[]"
     * default.
     */
    public static String onGetDeviceIPAddress() {
        String netType = "[]";

        Context context = (Context) ThingSdk.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (manager != null) {
                // On API 23 and later, every address of the active network is listed. When no link
                // properties are available, the next call throws inside the try and the method
                // returns "[]".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network network = manager.getActiveNetwork();
                    LinkProperties linkProperties = manager.getLinkProperties(network);
                    List<LinkAddress> addresses = linkProperties.getLinkAddresses();

                    List<String> ipList = new ArrayList<>();
                    for (LinkAddress address : addresses) {
                        InetAddress raw = address.getAddress();
                        String ip = raw.toString();
                        if (ip.contains("/")) {
                            ip = ip.replaceAll("/", "");
                        }
                        ipList.add(ip);
                    }
                    if (ipList.size() > 0) {
                        String json = JSONObject.toJSON(ipList).toString();
                        netType = json;
                    }
                } else {

                    // On older devices, only the first non-loopback address on mobile data, or the
                    // Wi-Fi address, is reported. Other connection types keep "[]".
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    if (info != null && info.isConnected()) {
                        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
                            interfaces:
                            while (nis.hasMoreElements()) {
                                NetworkInterface ni = nis.nextElement();
                                Enumeration<InetAddress> ias = ni.getInetAddresses();
                                while (ias.hasMoreElements()) {
                                    InetAddress ia = ias.nextElement();
                                    if (ia.isLoopbackAddress()) {
                                        continue;
                                    }
                                    String hostName = ia.getHostName();
                                    // Cuts a scope suffix at the last "%", so "fe80::1%rmnet0"
                                    // becomes "fe80::1".
                                    if (hostName.contains("%")) {
                                        hostName = hostName.substring(0, hostName.lastIndexOf("%"));
                                    }
                                    netType = "[\"" + hostName + "\"]";
                                    // The labelled break leaves both loops, so at most one address
                                    // is returned.
                                    break interfaces;
                                }
                            }
                        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            int ipAddress = wifiInfo.getIpAddress();
                            netType = "[\"" + (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF) + "\"]";
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
        L.i("ThingP2PSDK", "getLocalAddress ");
        return netType;
    }

    public static void sendMessageThroughMqtt(boolean enable, String remoteId, String attachedData) {
        // Passes the flag, remote id and attached data unchanged to P2PMQTTServiceManager.
        P2PMQTTServiceManager.newInstance().send302MessageThroughMqtt(enable, remoteId, attachedData);
    }

    public static void sendFullLinkLog(String deviceId, String sessionId, String connectType, String connectStage, String logData,long mode) {
        // This forwarder and the two below it drop their data silently when P2PUtils supplies no
        // stat-event sink.
        IStatEvent statEvent = P2PUtils.getStatEvent();
        if (statEvent != null) {
            statEvent.sendFullLinkLog(deviceId, sessionId, connectType, connectStage, logData,mode);
        }
    }

    public static void sendApmLog(String name, String data) {
        IStatEvent statEvent = P2PUtils.getStatEvent();
        if (statEvent != null) {
            statEvent.sendAPMLog(name, data);
        }
    }

    public static void sendNativeLog(String data) {
        IStatEvent statEvent = P2PUtils.getStatEvent();
        if (statEvent != null) {
            statEvent.sendNativeLog(data);
        }
    }
}
