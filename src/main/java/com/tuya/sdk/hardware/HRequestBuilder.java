/*
 * Builds an HRequest for a device from state inherited from RequestBuilderBase. The params map is
 * serialized to JSON and AES-encrypted under the key, then prefixed with the header bytes, four
 * zero bytes, the header version and the command id. The finished request is handed to the
 * callback synchronously, and onError is never called here.
 */
package com.tuya.sdk.hardware;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.sdk.hardwareprotocol.bean.HRequest;
import com.calverex.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.ByteUtils;

public class HRequestBuilder extends RequestBuilderBase {

    public HRequestBuilder(BuilderConfig config) {
        super(config);
    }

    public static HRequest createRequest(String devId, int type) {
        HRequest httpRequest = new HRequest();
        httpRequest.setDevId(devId);
        httpRequest.setType(type);
        return httpRequest;
    }

    @Override
    public void buildRequest(ResultCallback<HRequest> callback) {
        HRequest request = createRequest(mDevId, type);


        // WriteMapNullValue keeps keys whose value is null in the JSON instead of dropping them.
        request = encryptData(request, JSONObject.toJSONString(params, SerializerFeature.WriteMapNullValue), mKey);

        byte[] headerBytes = header.getBytes();

        // 填充4字节
        byte[] padding = createPaddingBytes();
        byte[] version = ByteUtils.intToBytes2(headerVersion);

        byte[] command = ByteUtils.intToBytes2(commandId);

        // Frame order is header, padding, version, command, then the encrypted payload, and
        // setData replaces the ciphertext with this whole frame.
        byte[] finalBytes = ByteUtils.contact(headerBytes, padding, version, command, request.getData());

        request.setData(finalBytes);

        if (callback != null) {
            callback.onSuccess(request);
        }

    }

    /**
     * Encrypts only when the key is non-empty, using the key string's bytes as the AES key. A
     * failure is printed and swallowed, and the same request object is returned in every case.
     */
    public static HRequest encryptData(HRequest request, String data, String key) {
        if (!TextUtils.isEmpty(key)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(key.getBytes());
            try {
                byte[] encryptBytes = aesUtil.encryptWithBytes(data);
                request.setData(encryptBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return request;
    }

    /**
     * A fresh zero-filled four-byte array on each call.
     */
    public static byte[] createPaddingBytes() {
        return new byte[4];
    }

}
