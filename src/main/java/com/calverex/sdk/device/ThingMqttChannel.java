/*
 * Sends dp publish messages to the cloud through ThingDevice.publishDps and echoes each accepted
 * publish to the registered retain listeners as a report message. sendDeviceMqttMessage resolves
 * the target device and turns the dps into a JSON string. On success it answers the caller first,
 * then notifies listeners from a snapshot of the listener list.
 */
package com.calverex.sdk.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The device message channel (getMqttChannelInstance). The stand-in cloud has no MQTT broker:
 * messages of protocol 5 (dp publish: "dps", and "cid" for a gateway's sub-device) go to the cloud
 * like ThingDevice.publishDps, and the retain listeners hear the report (protocol 4) of the dps the
 * device took. Other protocols answer NOT_SUPPORT.
 */
public class ThingMqttChannel implements IThingMqttChannel {

    public static final int PROTOCOL_DP_PUBLISH = 5;
    public static final int PROTOCOL_DP_REPORT = 4;

    /**
     * Guarded by this object's lock. Null and duplicates are refused on register, so each listener
     * hears each report once.
     */
    private final List<IThingMqttRetainChannelListener> listeners = new ArrayList<>();

    @Override
    public synchronized void registerMqttRetainChannelListener(IThingMqttRetainChannelListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized void unRegisterMqttRetainChannelListener(IThingMqttRetainChannelListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void sendDeviceMqttMessage(String devId, Map<String, Object> data, int protocol, final IResultCallback callback) {
        // A message without a dps entry is refused like a wrong protocol, with the same
        // NOT_SUPPORT code.
        if (protocol != PROTOCOL_DP_PUBLISH || data == null || data.get("dps") == null) {
            if (callback != null) {
                callback.onError(DevModel.NOT_SUPPORT, "protocol " + protocol + " is not carried by the cloud");
            }
            return;
        }
        Object cid = data.get("cid");
        String target = devId;
        // A cid means the message targets a sub-device. The cache lookup by devId and cid gives
        // that sub-device's own devId. When the cache has no match, the cid string itself becomes
        // the target id: for example, an unknown cid "abc" gives the target "abc".
        if (cid != null && !cid.toString().isEmpty()) {
            DeviceBean sub = DevListCache.getInstance().getDev(devId, cid.toString());
            target = sub == null ? cid.toString() : sub.getDevId();
        }
        // A String is passed through unchanged and any other value is serialized. For example, a
        // map of "1" to true becomes the text {"1":true}, which onSuccess parses back for the
        // report.
        final String dps = data.get("dps") instanceof String ? (String) data.get("dps") : JSON.toJSONString(data.get("dps"));
        final String to = target;
        new ThingDevice(to).publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
                JSONObject report = new JSONObject();
                report.put("devId", to);
                report.put("dps", JSON.parseObject(dps));
                for (IThingMqttRetainChannelListener listener : listeners()) {
                    listener.onMessageReceived(new MqttMessageBean(PROTOCOL_DP_REPORT, to, report));
                }
            }
        });
    }

    /**
     * The copy is taken under the lock, so listeners are called without holding it and may
     * register or unregister during dispatch without disturbing the loop.
     */
    private synchronized List<IThingMqttRetainChannelListener> listeners() {
        return new ArrayList<>(listeners);
    }
}
