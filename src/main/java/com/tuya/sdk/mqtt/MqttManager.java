/*
 * Keeps one MQTT client connected on Android and reports how its connections go. The constructor
 * starts a looper thread, and that thread creates the handler that runs delayed reconnect, wait
 * and timeout messages. Lost connections, failed attempts and timeouts all lead to
 * onConnectionLost. It checks whether an attempt is already under way, then either schedules a
 * reinitialize-and-connect or a 30-second wait. onConnectBegin sets the connecting flag and
 * onSuccess or onFailure clears it. Connection, loss and publish details also go to a log plugin
 * as events, with duplicate connection events dropped per connection sequence number.
 */
package com.tuya.sdk.mqtt;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.tuya.sdk.mqttmanager.bean.MqttConfigBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.interior.log.IThingLogPlugin;
import com.tuya.smart.interior.mqtt.IMqttServerStatusCallback;
import com.tuya.smart.interior.mqtt.PublishAndDeliveryCallback;
import com.tuya.smart.mqttclient.mqttv3.ConnectFinishCallback;
import com.tuya.smart.mqttclient.mqttv3.ConnectionFinishedInfo;
import com.tuya.smart.mqttclient.mqttv3.IMqttActionListener;
import com.tuya.smart.mqttclient.mqttv3.IMqttAsyncClient;
import com.tuya.smart.mqttclient.mqttv3.IMqttDeliveryToken;
import com.tuya.smart.mqttclient.mqttv3.IMqttMessageListener;
import com.tuya.smart.mqttclient.mqttv3.IMqttToken;
import com.tuya.smart.mqttclient.mqttv3.MqttCallbackExtended;
import com.tuya.smart.mqttclient.mqttv3.MqttException;
import com.tuya.smart.mqttclient.mqttv3.MqttMessage;
import com.tuya.smart.mqttclient.mqttv3.internal.NetworkModule;
import com.tuya.smart.mqttclient.mqttv3.internal.QUICNetworkModule;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes itself to the client it builds as both connect listener and action listener, so attempt
 * start, success and failure all come back through the overridden methods below.
 */
public class MqttManager implements MqttService, MqttConnectListener, IMqttActionListener, ReconnectController.ReconnectListener {

    public static final String LOG_TAG = "MqttManager";

    /**
     * Set only inside MqttHandlerThread.run, so it stays null until that thread has prepared its
     * looper; every scheduling path checks for null and schedules nothing before then.
     */
    public SafeHandler handler;
    //mqtt handler线程
    public MqttHandlerThread handlerThread;
    /**
     * Built once in the constructor; every publish, subscribe, connect and close call delegates to
     * it.
     */
    public final TuyaMqttClient mqttClient;
    public ReconnectController reconnectController;
    /**
     * Copy-on-write, so each loop over it iterates a snapshot and callbacks may register or
     * unregister from other threads during a notification.
     */
    public CopyOnWriteArrayList<IMqttServerStatusCallback> statusCallbacks;
    public final Context context;
    /**
     * Set true in onConnectBegin and false in onSuccess and onFailure; checkConnecting reads it to
     * avoid starting a second attempt while one is in flight.
     */
    public AtomicBoolean connecting;
    public MqttConfigBean mqttConfig;
    /**
     * Taken from the latest ConnectionFinishedInfo in recordConnectLog and null until then; it
     * tags lost and publish logs and is the suffix of every duplicate-log key.
     */
    public Long connectionSequenceNumber;
    /**
     * Stamped in onConnectBegin; the old-style logs and consumeTime measure elapsed time from it.
     */
    public long connectStartTime;
    /**
     * Refreshed from the client whenever a connect log is recorded; the lost and publish logs
     * parse it, so they describe the last server that a connect log saw.
     */
    public String currentServerUri;
    public PublishAndDeliveryCallback publishCallback;
    //记录上一次连接的时间
    public long lastConnectAttemptTime;
    /**
     * sendLog adds one entry per event it sends, of the form prefix plus sequence number, and
     * refuses an event whose entry is already here.
     */
    public List<String> duplicateLogKeys = new CopyOnWriteArrayList<>();

    //各种消息
    public static final int MSG_RECONNECT = 1;
    /**
     * MSG_WAIT_CONNECT and MSG_CONNECT_TIMEOUT both lead back to onConnectionLost, while
     * MSG_RECONNECT reinitializes the client and connects.
     */
    public static final int MSG_WAIT_CONNECT = 2;
    public static final int MSG_CONNECT_TIMEOUT = 3;

    /**
     * Each prefix is joined to the connection sequence number to form a duplicate key, e.g. "S_"
     * with sequence 7 gives "S_7". A success and a failure for the same sequence therefore use
     * different keys.
     */
    public static final String SUCCESS_PREFIX = "S_";
    public static final String FAILED_PREFIX = "F_";
    public static final String LOST_PREFIX = "L_";
    public static final String OLD_SUCCESS_PREFIX = "OS_";
    public static final String OLD_FAILED_PREFIX = "OF_";

    /**
     * Event keys passed to the log plugin; sendLog maps each of these five to one of the prefixes
     * above.
     */
    public static final String CONNECT_SUCCESS_EVENT = "6a2ca35b0b6194486192c447c736da0a";
    //连接失败
    public static final String CONNECT_FAILED_EVENT = "47c48997e15d724cd87e58b6fc7c61fa";
    //连接断开
    public static final String CONNECT_LOST_EVENT = "1fc061de36052ec54159cac5515d048e";
    //优化前连接成功
    public static final String OLD_CONNECT_SUCCESS_EVENT = "f1b6fe85ba9f18c6e58ac3ec4a80623f";
    //优化前连接失败
    public static final String OLD_CONNECT_ERROR_EVENT = "7ff33bbc8ec019708cdb437ea12f9292";

    /**
     * The handler thread starts first, so the handler is created on that thread while the rest of
     * construction continues. initMqttClient also stores config in mqttConfig as a side effect.
     */
    public MqttManager(Context context, MqttNetworkFactory factory, MqttConfigBean config,
                          Notification foregroundServiceNotification, int keepAliveIntervalSeconds,
                          MqttOptionsProvider mqttOptionsProvider,
                          final IMqttMessageListener messageListener) {
        handlerThread = new MqttHandlerThread();
        handlerThread.start();
        connecting = new AtomicBoolean(false);
        this.context = context;
        mqttClient = initMqttClient(context, factory, config, foregroundServiceNotification, keepAliveIntervalSeconds, mqttOptionsProvider, messageListener);
        statusCallbacks = new CopyOnWriteArrayList<>();
        reconnectController = new ReconnectController(context);
    }

    /**
     * True only when the client is not connected and either no attempt is flagged or the flagged
     * one began at least 60000 ms ago. Example: with connecting true and the last attempt 45 s
     * old, the result is false. At 61 s old it is true, so a stuck attempt cannot block reconnects
     * for good.
     */
    private boolean checkConnecting() {
        //如果连接超过1分钟失败的，则可以重新连接
        return !mqttClient.isRealConnect() && (!connecting.get() || (System.currentTimeMillis() - lastConnectAttemptTime >= 60000));
    }

    /**
     * Removes all three message kinds, so reConnect leaves exactly one pending action, the one it
     * posts next.
     */
    private void clearMessage() {
        if (handler != null) {
            handler.removeMessages(MSG_RECONNECT);
            handler.removeMessages(MSG_CONNECT_TIMEOUT);
            handler.removeMessages(MSG_WAIT_CONNECT);
        }
    }

    /**
     * Switch that gates the newer connect and loss logs; the old-style logs in onConnectSuccess
     * and onConnectError do not check it.
     */
    private boolean connectLogEnable() {
        return ThingSmartNetWork.getMqttConnectLogSwitch();
    }

    /**
     * MqttClient创建
     */
    private TuyaMqttClient initMqttClient(Context context, MqttNetworkFactory factory, final MqttConfigBean config,
                                          Notification foregroundServiceNotification, int keepAliveIntervalSeconds,
                                          MqttOptionsProvider mqttOptionsProvider,
                                          final IMqttMessageListener messageListener) {

        mqttConfig = config;

        // The anonymous callbacks below use the config and messageListener parameters directly,
        // and read publishCallback at call time, so a later setPublishAndDeliveryCallback takes
        // effect without rebuilding the client.
        TuyaMqttClient mqttClient = new MqttClientBuilder()
                .setContext(context)
                .setNetworkFactory(factory)
                .setConnectListener(this)
                .setConfig(config)
                .setOptionsProvider(mqttOptionsProvider)
                .setConnectFinishCallback(new ConnectFinishCallback() {
                    // Runs when an attempt ends, whatever the outcome; b carries the outcome that
                    // recordConnectLog pairs with the finish reason.
                    @Override
                    public void connectFinish(boolean b, IMqttToken iMqttToken) {
                        L.i(LOG_TAG, "mqtt connectFinish: " + b);
                        if (connectLogEnable()) {
                            recordConnectLog(b, iMqttToken);
                        } else {
                            L.d(LOG_TAG, "mqtt connectComplete: new log switch is off");
                        }
                    }
                })
                .setActionListener(this)
                .setCallback(new MqttCallbackExtended() {
                    @Override
                    public void connectComplete(boolean b, boolean b1, IMqttToken iMqttToken) {
                        L.i(LOG_TAG, "mqtt connectComplete: " + b);
                    }

                    // Records the loss, lets onConnectionLost decide on reconnecting, then
                    // notifies listeners with code "F004" and the throwable's message, or "" when
                    // it is null. Scheduling runs before the listener loop, so a throwing listener
                    // cannot stop the reconnect.
                    @Override
                    public void connectionLost(Throwable throwable) {
                        if (throwable != null) {
                            L.w(LOG_TAG, "connectionLost: ", throwable);
                        }
                        if (connectLogEnable()) {
                            recordConnectLostLog(throwable);
                        }
                        onConnectionLost();

                        if (!statusCallbacks.isEmpty()) {
                            for (IMqttServerStatusCallback callback : statusCallbacks) {
                                callback.onConnectError("F004", throwable == null ? "" : throwable.getMessage());
                            }
                        }
                    }

                    // Exceptions from the external listener are caught and printed so they do not
                    // propagate back into the client's callback.
                    @Override
                    public void messageArrived(String topic, MqttMessage message) {
                        L.i(LOG_TAG, "mqtt message arrived. topic = " + topic);
                        if (messageListener != null) {
                            try {
                                messageListener.messageArrived(topic, message);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Reports the client id and message id to publishCallback. Any exception while
                    // reading the token or calling the callback is swallowed. The publish log is
                    // outside that try and is recorded with b = true.
                    @Override
                    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                        try {
                            int messageId = iMqttDeliveryToken.getMessageId();
                            L.i(LOG_TAG, "mqtt delivery complete. messageId = " + messageId);
                            if (publishCallback != null) {
                                publishCallback.deliveryComplete(config.getClientId(), messageId);
                            }
                        }catch (Exception e) {
                            //可能会因为该iMqttDeliveryToken为空抛出异常
                        }
                        if (ThingSmartNetWork.getMqttPublishLogSwitch()) {
                            recordPublishMessageLog(true, iMqttDeliveryToken);
                        }
                    }
                })
                .setNotification(foregroundServiceNotification)
                .setTimeout(keepAliveIntervalSeconds)
                .build();
        return mqttClient;
    }

    public static boolean isIpV4(String ip) {
        String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        if (!TextUtils.isEmpty(ip)) {
            return ip.matches(regex);
        }
        return false;
    }


    /**
     * 优化前记录MQTT连接失败日志
     */
    private void oldRecordConnectErrorLog(IMqttToken token, String errorCode, String errorMessage) {
        try {
            HashMap<String, Object> realLog = new HashMap<>();
            long currentTime = System.currentTimeMillis();
            String connectTime = String.valueOf(currentTime - connectStartTime);
            L.d(LOG_TAG, "mqtt old connectTime = " + connectTime);
            IMqttAsyncClient client = token.getClient();
            ConnectionFinishedInfo connectionFinishedInfo = client.getConnectionFinishedInfo();
            if (connectionFinishedInfo != null) {
                Long totalTime = connectionFinishedInfo.getMetrics().getTotalTimeMs();
                if (totalTime != null) {
                    L.d(LOG_TAG, "mqtt new connectTime = " + totalTime);
                    connectTime = String.valueOf(totalTime);
                }
            }
            realLog.put("timer", connectTime);
            // Overwrites the shared currentServerUri, so later loss and publish logs use the
            // server this failure came from.
            currentServerUri = client.getCurrentServerURI();
            // java.net.URI gives port -1 when the URI has none, and that value is logged as is.
            URI uri = new URI(currentServerUri);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            realLog.put("port", uri.getPort());
            // A substring test on the scheme, so any scheme containing "ssl" counts as SSL.
            realLog.put("ssl", scheme.contains("ssl"));
            realLog.put("host", host);
            realLog.put("error", errorMessage);
            realLog.put("useIp", isIpV4(host));
            realLog.put("clinetId", mqttConfig.getClientId());
            realLog.put("errorCode", errorCode);
            L.d(LOG_TAG, "old record mqtt connect failed log: " + realLog);
            sendLog(OLD_CONNECT_ERROR_EVENT, realLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 优化前记录MQTT连接成功日志
     */
    private void oldRecordConnectSuccessLog(IMqttToken token) {
        try {
            HashMap<String, Object> realLog = new HashMap<>();
            long currentTime = System.currentTimeMillis();
            String connectTime = String.valueOf(currentTime - connectStartTime);
            L.d(LOG_TAG, "mqtt old connectTime = " + connectTime);
            IMqttAsyncClient client = token.getClient();
            ConnectionFinishedInfo connectionFinishedInfo = client.getConnectionFinishedInfo();
            if (connectionFinishedInfo != null) {
                Long totalTime = connectionFinishedInfo.getMetrics().getTotalTimeMs();
                if (totalTime != null) {
                    L.d(LOG_TAG, "mqtt new connectTime = " + totalTime);
                    connectTime = String.valueOf(totalTime);
                }
            }
            realLog.put("timer", connectTime);
            currentServerUri = client.getCurrentServerURI();
            L.d(LOG_TAG, "old connect success, currentServerURI = " + currentServerUri);
            URI uri = new URI(currentServerUri);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            realLog.put("port", uri.getPort());
            realLog.put("ssl", scheme.contains("ssl"));
            realLog.put("host", host);
            realLog.put("useIp", isIpV4(host));
            L.d(LOG_TAG, "old record mqtt connect success log: " + realLog);
            sendLog(OLD_CONNECT_SUCCESS_EVENT, realLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 连接中断回调
     */
    private void onConnectionLost() {
        L.w(LOG_TAG, "connectionLost, isConnected: " + isRealConnect());
        if (checkConnecting()) {
            // When the controller refuses, waitForConnect posts MSG_WAIT_CONNECT, which calls this
            // method again 30 s later. The check repeats until reconnecting is allowed or the
            // client is connected.
            if (reconnectController.canReconnect()) {
                L.d(LOG_TAG, "mqtt go to connect");
                reConnect();
            } else {
                //此时不能重连，而是到waitForConnect中等
                L.d(LOG_TAG, "mqtt wait for connect");
                waitForConnect();
            }
        } else {
            L.d(LOG_TAG, "mqtt is connecting or connected");
        }
    }

    /**
     * 重连
     */
    private void reConnect() {
        clearMessage();
        if (handler != null) {
            long time = GroupBusiness.getInstance().getReconnectDelay();
            L.d(LOG_TAG, "reConnect,delay time: " + time);
            handler.sendEmptyMessageDelayed(MSG_RECONNECT, time);
        }
    }

    /**
     * 真正的去连接
     */
    private void realConnect() {
        if (handler != null) {
            //连接前移除connect超时的消息
            handler.removeMessages(MSG_CONNECT_TIMEOUT);
        }
        boolean mqttBackgroundConnectEnable = ThingUtil.isMqttBackgroundConnectEnable();
        boolean appForeground = ThingUtil.isAppForeground(context);
        L.i("mqtt: 100002", "MqttManager mqttBackgroundConnectEnable:" + mqttBackgroundConnectEnable + ";foreground:" + appForeground);
        if (mqttBackgroundConnectEnable || appForeground) {
            //开始连接
            mqttClient.connect();
            if (handler != null) {
                //如果过一段时间连接失败的话，调onConnectionLost，开始连接
                handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 1000 * 60);
            }
        }
    }

    /**
     * 新方案记录MQTT连接日志
     */
    private void recordConnectLog(boolean b, IMqttToken iMqttToken) {
        try {
            IMqttAsyncClient client = iMqttToken.getClient();
            currentServerUri = client.getCurrentServerURI();

            //连接结束
            ConnectionFinishedInfo connectionFinishedInfo = client.getConnectionFinishedInfo();
            if (connectionFinishedInfo == null) {
                return;
            }
            // Stored before sendLog runs, because the duplicate key and the later loss and publish
            // logs all read this field.
            connectionSequenceNumber = connectionFinishedInfo.getConnectionSequenceNumber();
            // 新增发送日志内容
            HashMap<String, Object> realLog = new HashMap<>();
            String serverURI = connectionFinishedInfo.getServerUrl();
            URI uri = new URI(serverURI);
            String scheme = uri.getScheme();
            int port = uri.getPort();
            String host = uri.getHost();
            //连接端口
            realLog.put("port", port);
            //是否采用ssl协议
            realLog.put("ssl", scheme.contains("ssl"));
            //是否采用QUIC协议
            realLog.put("enableQuic", mqttConfig.isEnableQuic());
            realLog.put("clientId", mqttConfig.getClientId());
            realLog.put("host", host);
            //是否IP直连
            realLog.put("useIp", isIpV4(host));
            //连接次数
            realLog.put("sequenceNumber", connectionFinishedInfo.getConnectionSequenceNumber());
            //连接耗时
            realLog.put("consumeTime", System.currentTimeMillis() - connectStartTime);
            //连接消息
            String connectMessage = connectionFinishedInfo.getConnectionMessage();
            if (!TextUtils.isEmpty(connectMessage)) {
                realLog.put("connectMessage", connectMessage);
            }
            //获取连接指标
            ConnectionFinishedInfo.Metrics metrics = connectionFinishedInfo.getMetrics();
            Long startConnect = metrics.getConnectStart();
            Long endConnect = metrics.getConnectEnd();
            Long startSSL = metrics.getSslStart();
            Long endSSL = metrics.getSslEnd();
            Long mqttConnPacketSent = metrics.getMqttConnPacketSent();
            Long mqttConnAckReceived = metrics.getMqttConnAckReceived();
            long connectTime;
            long sslTime;
            long ackTime;

            Long totalTime = metrics.getTotalTimeMs();

            //连接总耗时
            if (totalTime != null) {
                L.d(LOG_TAG, "mqtt totalTimeMs = " + totalTime);
                realLog.put("totalTime", totalTime);
            }

            //和服务器连接耗时
            if (startConnect != null && endConnect != null) {
                connectTime = endConnect - startConnect;
                L.d(LOG_TAG, "mqtt connectTime = " + connectTime);
                realLog.put("connectTime", connectTime);
            }

            //QUIC/TCP协议耗时
            if (startSSL != null && endSSL != null) {
                sslTime = endSSL - startSSL;
                L.d(LOG_TAG, "mqtt sslTime = " + sslTime);
                realLog.put("sslTime", sslTime);
            }

            //等待ack耗时
            if (mqttConnPacketSent != null && mqttConnAckReceived != null) {
                ackTime = mqttConnAckReceived - mqttConnPacketSent;
                L.d(LOG_TAG, "mqtt ackTime = " + ackTime);
                realLog.put("ackTime", ackTime);
            }
            // Runs before sending, so per-transport error fields from each network module join the
            // record. A later module can overwrite keys set by an earlier one.
            recordException(client, realLog);

            if (b && connectionFinishedInfo.getFinishedReason() == 0) {
                L.d(LOG_TAG, "mqtt connect success, currentServerURI = " + currentServerUri);
                L.d(LOG_TAG, "record mqtt connect success log: " + realLog);
                sendLog(CONNECT_SUCCESS_EVENT, realLog);
            } else if (!b && connectionFinishedInfo.getFinishedReason() == 1) {
                //只记录连接失败的情况，其他情况不记录
                L.d(LOG_TAG, "mqtt connect failed, currentServerURI = " + currentServerUri);
                L.d(LOG_TAG, "record mqtt connect failed log: " + realLog);
                sendLog(CONNECT_FAILED_EVENT, realLog);
            }
        } catch (Exception e) {
            L.w(LOG_TAG, "", e);
        }

    }

    /**
     * MQTT连接断开，记录日志
     */
    private void recordConnectLostLog(Throwable t) {
        try {
            HashMap<String, Object> realLog = new HashMap<>();
            L.d(LOG_TAG, "recordConnectLostLog, currentServerURI = " + currentServerUri);
            URI uri = new URI(currentServerUri);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            //连接端口
            realLog.put("port", uri.getPort());
            //是否采用ssl协议
            boolean isSsl = scheme.contains("ssl");
            realLog.put("ssl", isSsl);
            //是否采用QUIC协议
            realLog.put("enableQuic", mqttConfig.isEnableQuic());
            realLog.put("host", host);
            //是否IP直连
            realLog.put("useIp", isIpV4(host));
            //序列号
            if (connectionSequenceNumber != null) {
                realLog.put("sequenceNumber", connectionSequenceNumber);
            }
            //使用TCP协议错误失败，错误码和错误信息
            if (isSsl && t instanceof MqttException) {
                MqttException e = (MqttException) t;
                int reasonCode = e.getReasonCode();
                String errorMessage = e.toString();
                realLog.put("tcpErrorCode", reasonCode);
                realLog.put("tcpErrorMessage", errorMessage);
            } else if (t instanceof MqttException) {
                MqttException e = (MqttException) t;
                int reasonCode = e.getReasonCode();
                String errorMessage = e.toString();
                realLog.put("quicErrorCode", reasonCode);
                realLog.put("quicErrorMessage", errorMessage);
                Throwable cause = e.getCause();
                if (cause != null) {
                    String message = cause.getMessage();
                    // The cause message is parsed as JSON only when it mentions "quicErrorCode";
                    // the parsed values replace the generic code and text set just above.
                    // closeFrom 1 maps to "client" and any other value to "server".
                    if (message != null && message.contains("quicErrorCode")) {
                        QUICNetworkModule.QuicErrorLog quicErrorLog = JSONObject.parseObject(message, QUICNetworkModule.QuicErrorLog.class);
                        if (quicErrorLog != null) {
                            realLog.put("quicErrorCode", quicErrorLog.quicErrorCode);
                            realLog.put("quicErrorMessage", quicErrorLog.quicErrorMessage);
                            realLog.put("closeFrom", quicErrorLog.closeFrom == 1 ? "client" : "server");
                        }
                    }
                }
            }
            realLog.put("clientId", mqttConfig.getClientId());
            L.d(LOG_TAG, "record mqtt connect lost log: " + realLog);
            sendLog(CONNECT_LOST_EVENT, realLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新方案录制MQTT异常
     */
    private void recordException(IMqttAsyncClient client, HashMap<String, Object> realLog) {
        NetworkModule[] networkModules = client.getNetworkModules();
        for (NetworkModule networkModule : networkModules) {
            ConnectionFinishedInfo connectionFinishedInfo = networkModule.getConnectionFinishedInfo();
            if (connectionFinishedInfo != null && !TextUtils.isEmpty(connectionFinishedInfo.getServerUrl())) {
                MqttException e = connectionFinishedInfo.getException();
                if (e != null) {
                    String serverURI = connectionFinishedInfo.getServerUrl();
                    if (serverURI.startsWith("quic")) {
                        recordQuicException(realLog, e);
                    } else if (serverURI.startsWith("ssl")) {
                        int reasonCode = e.getReasonCode();
                        String errorMessage = e.toString();
                        realLog.put("tcpErrorCode", reasonCode);
                        realLog.put("tcpErrorMessage", errorMessage);
                    }
                }
            }
        }
    }

    /**
     * 记录当前MQTT发送消息的情况，新方案才具备
     */
    private void recordPublishMessageLog(boolean b, IMqttDeliveryToken iMqttDeliveryToken) {
        IThingLogPlugin service = PluginManager.service(IThingLogPlugin.class);
        if (service != null) {
            try {
                // 新增发送日志内容
                HashMap<String, Object> realLog = new HashMap<>();
                URI uri = new URI(currentServerUri);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                //是否采用ssl协议
                realLog.put("ssl", scheme.contains("ssl"));
                realLog.put("host", host);
                realLog.put("messageId", iMqttDeliveryToken.getMessageId());
                realLog.put("sequenceNumber", connectionSequenceNumber);
                if (b) {
                    service.event("babd96e57202036b7c61824cae4f67fd", realLog);
                } else {
                    service.event("19431a2e5aca6854bb2af14164ffbdb6", realLog);
                }
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * 记录MQTT QUIC连接异常
     */
    private void recordQuicException(HashMap<String, Object> realLog, MqttException e) {
        realLog.put("quicErrorCode", "0");
        realLog.put("quicErrorMessage", e.toString());
        if (e.getCause() != null) {
            String message = e.getCause().getMessage();
            if (message != null && message.contains("quicErrorCode")) {
                QUICNetworkModule.QuicErrorLog quicErrorLog = JSONObject.parseObject(message, QUICNetworkModule.QuicErrorLog.class);
                if (quicErrorLog != null) {
                    realLog.put("quicErrorCode", quicErrorLog.quicErrorCode);
                    if (!TextUtils.isEmpty(quicErrorLog.quicErrorMessage)) {
                        realLog.put("quicErrorMessage", quicErrorLog.quicErrorMessage);
                    }
                }
            }
        }
    }

    /**
     * Synchronized so the duplicate check and the add happen together when several client
     * callbacks log at once. Example: a success for sequence 3 stores "S_3", and a second success
     * for 3 is skipped. A failure for 3 still goes out as "F_3". The check applies only when the
     * key maps to a prefix.
     */
    private synchronized void sendLog(String key, HashMap<String, Object> realLog) {
        try {
            IThingLogPlugin service = PluginManager.service(IThingLogPlugin.class);
            if (service != null) {
                String prefix = "";
                switch (key) {
                    case CONNECT_FAILED_EVENT:
                        prefix = FAILED_PREFIX;
                        break;
                    case CONNECT_SUCCESS_EVENT:
                        prefix = SUCCESS_PREFIX;
                        break;
                    case CONNECT_LOST_EVENT:
                        prefix = LOST_PREFIX;
                        break;
                    case OLD_CONNECT_ERROR_EVENT:
                        prefix = OLD_FAILED_PREFIX;
                        break;
                    case OLD_CONNECT_SUCCESS_EVENT:
                        prefix = OLD_SUCCESS_PREFIX;
                        break;
                }
                if (!TextUtils.isEmpty(prefix) && duplicateLogKeys.contains(prefix + connectionSequenceNumber)) {
                    L.w(LOG_TAG, "this log " + key + " is duplicate");
                    return;
                }
                // The key is added before the event is sent, so an event that throws is still
                // counted as sent and is not retried.
                duplicateLogKeys.add(prefix + connectionSequenceNumber);
                service.event(key, realLog);
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Leaves MSG_CONNECT_TIMEOUT in place, so a running attempt's timeout still fires. Any earlier
     * wait is replaced, so only one 30-second wait is pending at a time.
     */
    private void waitForConnect() {
        if (handler != null) {
            handler.removeMessages(MSG_RECONNECT);
            handler.removeMessages(MSG_WAIT_CONNECT);
            handler.sendEmptyMessageDelayed(MSG_WAIT_CONNECT, 30 * 1000);
        }
    }

    @Override
    public void close() {
        if (handler != null) {
            handler.destroy();
        }
        L.d(LOG_TAG, "close");
        if (!statusCallbacks.isEmpty()) {
            statusCallbacks.clear();
        }
        reconnectController.stop();
        justClose();
        handlerThread.interrupt();
    }

    @Override
    public void connect() {
        reconnectController.addListener(this);
        L.d(LOG_TAG, "start connect");
        realConnect();
    }

    @Override
    public void deviceStatusOk() {
        L.d(LOG_TAG, "deviceStatusOk");
        if (reconnectController.canReconnect()) {
            GroupBusiness.getInstance().resetReconnect();
        }
        onConnectionLost();
    }

    @Override
    public boolean isRealConnect() {
        return mqttClient.isRealConnect();
    }

    @Override
    public void justClose() {
        mqttClient.close();
    }

    @Override
    public void justConnect() {
        L.d(LOG_TAG, "justConnect");
        onConnectionLost();
    }

    @Override
    public void onConnectBegin() {
        L.i("mqtt: 100004", "MqttManager onConnectBegin");
        lastConnectAttemptTime = System.currentTimeMillis();
        connecting.set(true);
        connectStartTime = System.currentTimeMillis();
        IThingLogPlugin service = PluginManager.service(IThingLogPlugin.class);
        if (service != null) {
            service.event("015103896e0fee9bf42518e87ecf43f5", null);
        }
    }

    @Override
    public void onConnectError(IMqttToken iMqttToken, String code, String msg) {
        L.e(LOG_TAG, "onConnectError：" + code + " " + (TextUtils.isEmpty(msg) ? "" : msg));
        oldRecordConnectErrorLog(iMqttToken, code, msg);
        if (!statusCallbacks.isEmpty()) {
            for (IMqttServerStatusCallback callback : statusCallbacks) {
                callback.onConnectError(code, msg);
            }
        }
    }

    @Override
    public void onConnectSuccess(IMqttToken iMqttToken) {
        oldRecordConnectSuccessLog(iMqttToken);

        L.i(LOG_TAG, "onConnectSuccess");
        if (!statusCallbacks.isEmpty()) {
            for (IMqttServerStatusCallback callback : statusCallbacks) {
                callback.onConnectSuccess();
            }
        }
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        if (handler != null) {
            handler.removeMessages(MSG_CONNECT_TIMEOUT);
        }
        connecting.set(false);
        onConnectionLost();
    }

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        if (handler != null) {
            handler.removeMessages(MSG_CONNECT_TIMEOUT);
        }
        connecting.set(false);
    }

    @Override
    public IMqttDeliveryToken publish(String topic, byte[] payload, int qos, boolean retained, MqttActionCallback actionCallback) {

        IMqttDeliveryToken token = mqttClient.publish(topic, payload, qos, retained, actionCallback);
        if (ThingSmartNetWork.getMqttPublishLogSwitch()) {
            recordPublishMessageLog(false, token);
        }
        return token;
    }

    @Override
    public void rawConnect() {
        L.d(LOG_TAG, "rowConnect");
        mqttClient.connect();
    }

    @Override
    public void registerMqttCallback(IMqttServerStatusCallback callback) {
        if (callback == null || statusCallbacks.contains(callback)) {
            return;
        }
        statusCallbacks.add(callback);
    }

    @Override
    public void reinitialize() {
        mqttClient.reinitialize();
    }

    @Override
    public void setPublishAndDeliveryCallback(PublishAndDeliveryCallback publishAndDeliveryCallback) {
        publishCallback = publishAndDeliveryCallback;
    }

    @Override
    public void subscribe(String s, int i, MqttActionCallback actionCallback) {
        mqttClient.subscribe(s, i, actionCallback);
    }

    @Override
    public void unRegisterMqttCallback(IMqttServerStatusCallback callback) {
        if (callback != null) {
            statusCallbacks.remove(callback);
        }
    }

    @Override
    public void unSubscribe(String s, MqttActionCallback actionCallback) {
        mqttClient.unSubscribe(s, actionCallback);
    }

    @Override
    public void subscribe(String[] s, int[] q, MqttActionCallback callback) {
        mqttClient.subscribe(s, q, callback);
    }

    private void initMqttHandler() {
    }

    /**
     * Prepares a looper if the thread has none, since preparing twice throws. It then publishes
     * the handler through the shared field and loops, so every delayed message runs on this
     * thread.
     */
    public class MqttHandlerThread extends Thread {
        @Override
        public void run() {
            super.run();
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            handler = new SafeHandler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    switch (message.what) {
                        case MSG_WAIT_CONNECT:
                        case MSG_CONNECT_TIMEOUT:
                            onConnectionLost();
                            break;
                        case MSG_RECONNECT:
                            // Reinitializing first means each scheduled reconnect starts from a
                            // freshly reinitialized client before realConnect applies the
                            // foreground rule and posts its timeout.
                            reinitialize();
                            realConnect();
                            break;
                    }
                    return false;
                }
            });
            Looper.loop();
        }
    }
}
