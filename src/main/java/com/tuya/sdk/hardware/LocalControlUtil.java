/*
 * Turns a device's control data into bytes and hands them to the shared ControlDispatcher.
 * sendControl serializes the data, picks plain or AES-encrypted bytes by protocol version, and
 * wraps them in a request through RequestBuilder. Only when that request succeeds are its bytes
 * forwarded to dispatchControl; errors go straight to the caller's callback.
 */
package com.tuya.sdk.hardware;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.sdk.hardwareprotocol.bean.HRequest;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.tuya.smart.android.device.TuyaNetworkApi;

public class LocalControlUtil {

    public static final String TAG = "LocalControlUtil";

    public static void sendControl(final String devId, final String version, final String localKey, Object transferData, final int dps, final ControlCallback callback) {
        // Null data still dispatches a control for dps, with an empty byte array as the payload.
        if (transferData == null) {
            L.d(TAG, "control transferData is null");
            dispatchControl(devId, dps, new byte[0], callback);
            return;
        }
        String data;
        if (transferData instanceof byte[]) {
            // Raw bytes are decoded with the platform default charset and re-encoded below, so
            // non-text bytes may not survive unchanged.
            data = new String((byte[]) transferData);
        } else {
            // WriteMapNullValue keeps map entries whose value is null, so {"a":null} is kept
            // rather than dropped.
            data = JSONObject.toJSONString(transferData, SerializerFeature.WriteMapNullValue);
        }
        L.d(TAG, data);
        // 3.4 sends plain bytes, 3.3 encrypts with the local key, older versions send plain bytes
        byte[] realData;
        if (ThingUtil.checkHgwVersion(version, 3.4f)) {
            realData = data.getBytes();
        } else if (ThingUtil.checkHgwVersion(version, 3.3f)) {
            realData = TuyaNetworkApi.encryptAesData(data, localKey);
        } else {
            realData = data.getBytes();
        }
        new RequestBuilder()
                .setData(realData)
                .setDevId(devId)
                .setType(dps)
                .build()
                .request(new ResultCallback<HRequest>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.w(TAG, "local normal control error " + errorCode + ":" + errorMessage);
                        // The callback may be null; the error is then only logged.
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(HRequest hRequest) {
                        L.i(TAG, "local control normal send");
                        // The bytes sent are the ones carried back in the HRequest, not realData
                        // directly, so the requester decides the final payload.
                        dispatchControl(devId, dps, hRequest.getData(), callback);
                    }
                });
    }

    /**
     * Forwards to the ControlDispatcher singleton; the null-data path above also ends here.
     */
    public static void dispatchControl(String devId, int dps, byte[] data, ControlCallback callback) {
        ControlDispatcher.getInstance().control(devId, dps, data, callback);
    }
}
