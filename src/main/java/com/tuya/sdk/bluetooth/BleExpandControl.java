/*
 * Drives activation of an extension module on a BLE device across the device link, the cloud and
 * MQTT. activateExtModule arms a 60-second timeout and asks the device for expansion info.
 * reportExpandDevInfo posts that info to the cloud, reshapes the reply according to rep.emt, and
 * sendActivateResult writes it back to the device. Success is reported right after that write when
 * emt is 1; otherwise it is reported when an MQTT protocol-111 message for devId arrives and the
 * device query succeeds. devId and callback are shared by all these asynchronous steps, and
 * callback is one-shot: whichever notify method runs first clears it.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.beacon.business.ModuleBusiness;
import com.tuya.sdk.ble.core.packet.bean.ExpandDeviceInfoRep;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class BleExpandControl implements Handler.Callback {

    public static final String TAG = BleLogTags.LOG_PREFIX + "BleExpandControl";
    /**
     * Sixty seconds from activateExtModule for the whole chain of device query, cloud report and
     * MQTT reply; after that, handleMessage fails the activation.
     */
    public static final long ACTIVATE_TIMEOUT_MS = 60 * 1000;
    public static final int MSG_WAIT_TIMEOUT = 1;

    public Handler timeoutHandler;
    public IThingMqttChannel mqttChannel = PluginManager.service(IThingDevicePlugin.class).getMqttChannelInstance();
    public BleConnectionDelegate expandActionService;
    /**
     * Device whose protocol-111 message ends the wait; set by activateExtModule and compared in
     * retainChannelListener.
     */
    public String devId;
    /**
     * Pending activation result; null means nothing is waiting, which is how the notify methods
     * and onModuleRemoved avoid reporting twice.
     */
    public IResultCallback callback;

    public BleExpandControl(BleConnectionDelegate bleConnectionDelegate) {
        expandActionService = bleConnectionDelegate;
        // Bound to the main looper, so the timeout reaches handleMessage on the main thread
        // whichever thread armed it.
        timeoutHandler = new Handler(Looper.getMainLooper(), this);
    }

    public IThingMqttRetainChannelListener retainChannelListener = new IThingMqttRetainChannelListener() {
        @Override
        public void onMessageReceived(MqttMessageBean bean) {
            // Messages for other devices or other protocols are ignored; only protocol 111 for the
            // device being activated completes the wait.
            if (bean.getProtocol() == 111 && TextUtils.equals(bean.getDataId(), devId)) {
                dealProtocol111(bean.getDataId());
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Only the wait timeout is handled; it fails the activation with 205230, and
        // notifyActivateError also unregisters the listener and removes pending timeouts.
        switch (msg.what) {
            case MSG_WAIT_TIMEOUT:
                notifyActivateError(String.valueOf(205230), "WAIT_EXPAND_DEVICE_TIMEOUT");
            default:
                break;
        }
        return false;
    }

    /**
     * mqtt 收到 111
     */
    public void dealProtocol111(String dataId) {
        L.e(TAG, "dealProtocol111 dataId:" + dataId);
        // The listener is unregistered and the timeout cancelled before the device query, so
        // neither a second 111 message nor the timer can report while the query runs.
        if (mqttChannel != null) {
            mqttChannel.unRegisterMqttRetainChannelListener(retainChannelListener);
        }
        timeoutHandler.removeMessages(MSG_WAIT_TIMEOUT);
        // The activation counts as successful only once the device can be queried; a query error
        // is passed on with its own code and message.
        ModuleBusiness.INSTANCE.queryDev(dataId, new IThingDataCallback<DeviceBean>() {
            @Override
            public void onError(String code, String error) {
                notifyActivateError(code, error);
            }

            @Override
            public void onSuccess(DeviceBean result) {
                notifyActivateSuccess();
            }
        });
    }

    /**
     * 正在配网的Ext功能模组激活，触发上报
     */
    public void activateExtModule(String devId, final Map<String, Object> params,
                                  final IResultCallback resultCallback) {
        L.i(TAG, "activateExtModule, devId = " + devId);
        this.devId = devId;
        this.callback = resultCallback;
        // Any earlier timeout is dropped first, so repeated calls keep a single timer counting
        // from the latest call.
        timeoutHandler.removeMessages(MSG_WAIT_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_WAIT_TIMEOUT, ACTIVATE_TIMEOUT_MS);// 先设置超时监听
        expandActionService.queryExpandDeviceInfo(new ActionResponse<ExpandDeviceInfoRep>() {
            @Override
            public void onError(int code, String errMsg) {
                notifyActivateError(String.valueOf(code), errMsg);
            }

            @Override
            public void onSuccess(ExpandDeviceInfoRep rep) {
                // triggerType 2 marks this activation flow; in the emt 1 branch it turns a
                // rejected report into an error instead of a silent return.
                reportExpandDevInfo(devId, params, rep, 2, resultCallback);
            }
        });
    }

    /**
     * 通知云端上报
     */
    public void reportExpandDevInfo(final String devId, final Map<String, Object> params,
                                    final ExpandDeviceInfoRep rep, final int triggerType,
                                    final IResultCallback resultCallback) {
        L.i(TAG, "reportExpandDevInfo: " + rep);
        // With no info nothing is reported; when called from activateExtModule, the pending
        // timeout later fails the activation.
        if (rep == null) {
            return;
        }
        if (null != resultCallback) this.callback = resultCallback;
        // The 111 listener is only registered when a caller waits for a result, so a report
        // without a callback adds no listener.
        if (resultCallback != null) {
            mqttChannel.registerMqttRetainChannelListener(retainChannelListener);
        }

        Map<String, Object> inputPayload = new HashMap<>();
        inputPayload.put("triggerType", triggerType);
        inputPayload.put("bleDeviceReportData", rep.extInfo);
        JSONObject jsonObject = new JSONObject(inputPayload);
        L.d(TAG, "reportExpandDevInfo,  options:" + jsonObject.toJSONString());
        // reportType is 1 only when the info includes emt, expandStatus is non-zero, and emt is 1
        // or the device flags activation or the meta does not mark the module as in. Example:
        // includeEmt true, expandStatus 1, emt 2, isActivation false and ext_module_in 1 gives 2;
        // the same with emt 1 gives 1.
        final int reportType = rep.includeEmt && (rep.expandStatus != 0) &&
                (rep.emt == 1 || rep.isActivation || !isExtModuleIn(devId))
                ? 1 : 2;
        BleDeviceBusiness bleDeviceBusiness = new BleDeviceBusiness();
        bleDeviceBusiness.reportBleExtModule(devId, reportType,
                jsonObject.toJSONString(), new Business.ResultListener<String>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, String s, String s1) {
                        L.d(TAG, "error:" + s + "  bizResponse：" + bizResponse + " apiName： " + s1);
                        // Without a response object the failure is only logged, and the activation
                        // is left to the timeout if one is armed.
                        if (bizResponse != null) {
                            notifyActivateError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, String extInfo, String s1) {
                        L.d(TAG, "uploadExpandDevInfo onSuccess");
                        if (TextUtils.isEmpty(extInfo)) {
                            return;
                        }
                        switch (rep.emt) {
                            case 2: {
                                // emt 2 needs ssid and pwd in params; they are merged into the
                                // cloud's JSON before sending, and without them nothing is sent.
                                if (params == null || params.get("ssid") == null || params.get("pwd") == null) {
                                    return;
                                }
                                JSONObject localInfo = JSON.parseObject(extInfo);
                                localInfo.put("ssid", params.get("ssid"));
                                localInfo.put("pwd", params.get("pwd"));
                                extInfo = JSON.toJSONString(localInfo);
                            }
                            break;
                            case 1: {
                                // For emt 1 only reportType 1 proceeds, and the reply is cut down
                                // to the secKey as s and the device id as d.
                                if (reportType == 2) {
                                    if (triggerType == 2) {
                                        notifyActivateError("BLE_FRONT_OPERATION_ILLEGAL", "BLE_FRONT_OPERATION_ILLEGAL");
                                    }
                                    return;
                                }
                                JSONObject respond = JSONObject.parseObject(extInfo);
                                String s = respond.getString("secKey");
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("s", s);
                                jsonObject.put("d", devId);
                                extInfo = JSON.toJSONString(jsonObject);
                            }
                            break;
                            // Any other emt forwards the cloud reply unchanged.
                            default:
                                break;
                        }
                        // emt is passed as the type so that sendActivateResult knows whether the
                        // write itself completes the activation.
                        sendActivateResult(rep.emt, extInfo);
                    }
                });
    }

    /**
     * 判断是否是功能模组已经叠牌
     */
    private boolean isExtModuleIn(String devId) {
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (null == deviceBean) return false;
        Map<String, Object> map = deviceBean.getMeta();
        if (null == map) return false;
        // Only an Integer 1 under ext_module_in counts as inserted; a missing device, meta map or
        // key gives false.
        Integer inExt = (Integer) map.get("ext_module_in");
        return null != inExt && inExt == 1;
    }

    /**
     * 发送云端回复结果
     */
    private void sendActivateResult(final int type, String data) {
        expandActionService.sendExpandActivateData(type, data, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // For other types the write only hands data to the device, and success waits for
                // the MQTT 111 message.
                if (type == 1) {
                    notifyActivateSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String reason) {
                notifyActivateError(String.valueOf(errorCode), reason);
            }
        });
    }

    private void notifyActivateSuccess() {
        L.i(TAG, "notifyActivateSuccess() ");
        // Clearing callback after one call keeps a later timeout or error from reporting again;
        // the timer and listener are left as they are.
        if (callback != null) {
            callback.onSuccess();
            callback = null;
        }
    }

    private void notifyActivateError(String code, String msg) {
        L.e(TAG, "notifyActivateError() called with: code = [" + code + "], msg = [" + msg + "]");
        if (callback != null) {
            callback.onError(code, msg);
            callback = null;
        }
        // Cleanup runs even when callback is already null, so a timeout that fires after success
        // still unregisters the listener.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(MSG_WAIT_TIMEOUT);
        }
        if (mqttChannel != null) {
            mqttChannel.unRegisterMqttRetainChannelListener(retainChannelListener);
        }
    }

    /**
     * 功能模组被移除时回调
     */
    public void onModuleRemoved() {
        // Module removal only matters while an activation is pending; otherwise it is ignored.
        if (callback == null) {
            return;
        }
        L.e(TAG, "Module Remove");
        notifyActivateError("BLE_FRONT_OPERATION_ILLEGAL", "BLE_FRONT_OPERATION_ILLEGAL");
    }
}
