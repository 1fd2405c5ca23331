/*
 * Drives a virtual camera whose camera info is answered locally from one fixed JSON config rather
 * than fetched, while connect asks the cloud API thing.m.ipc.virtual.video.get for a stream url
 * and secret key. With both present, the url, key and devId go into a ConfigCameraBean, and
 * mCameraP2P.createDevice builds the device. P2PConnectCallback then calls connect on the same
 * mCameraP2P with the caller's callback. mCameraP2P must first be created by createCameraP2P, or
 * connect reports -10001 and startPreview does nothing.
 */
package com.calverex.smart.camera.middleware.p2p;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.calverex.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.camera.utils.chaos.SDKSharePreferencesUtil;

public final class VirtualCameraP2P extends ThingSmartCameraP2P {
    /**
     * Holds the request made by the latest connect call; each connect replaces it with a new
     * Business, so destroyCameraBusiness acts on the most recent one.
     */
    public Business business;

    @Override // com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P
    public final void createCameraP2P(String devId) {
        try {
            setDeviceFeatures();
            // The class returned for sdkProvider is built through its public no-argument
            // constructor; if it lacks one or construction throws, the catch logs the provider and
            // mCameraP2P keeps its previous value.
            this.mCameraP2P = (ICameraP2P) CameraStrategy.getCamera(this.sdkProvider).getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            L.i("ThingSmartVirtualCameraP2P", "generateCamera failed, provider: " + this.sdkProvider);
        }
    }

    @Override // com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P
    public final void destroyCameraBusiness() {
        // Base cleanup runs first, then the request held from connect, if any, is destroyed.
        super.destroyCameraBusiness();
        Business business = this.business;
        if (business != null) {
            business.onDestroy();
        }
    }

    @Override // com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P
    public final void startPreview(int videoQuality, OperationDelegateCallBack callback) {
        // setDeviceFeatures runs again before every preview; with no mCameraP2P the call is
        // dropped and the callback never hears back.
        setDeviceFeatures();
        if (this.mCameraP2P != null) {
            this.mCameraP2P.startPreview(videoQuality, callback);
        }
    }

    // Answers with a fixed camera configuration instead of querying the cloud.
    @Override // com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P
    public final void requestCameraInfo(String devId, Business.ResultListener l) {
        // devId is not used; every device gets the same configuration, and it is delivered only
        // when a listener is given.
        if (l != null) {
            BusinessResponse response = new BusinessResponse();
            // The raw JSON goes into the response so a listener can store it as the device's
            // config, as connect's listener does with setConfigInfoByDevice.
            response.setResult("{\"maxZoomInTimes\":12,\"vedioClarity\":4,\"id\":\"YOUR_DEVICE_ID\",\"skill\":\"{\\\"cloudGW\\\":1,\\\"videos\\\":[{\\\"streamType\\\":2,\\\"codecType\\\":4,\\\"sampleRate\\\":90000,\\\"profileId\\\":\\\"\\\",\\\"width\\\":1920,\\\"height\\\":1080},{\\\"streamType\\\":4,\\\"codecType\\\":4,\\\"width\\\":640,\\\"height\\\":360}],\\\"audios\\\":[{\\\"codecType\\\":101,\\\"sampleRate\\\":8000,\\\"dataBit\\\":16,\\\"channels\\\":1}],\\\"p2p\\\":3,\\\"cloudStorage\\\":1,\\\"doorbellStorage\\\":1,\\\"aiDetect\\\":1,\\\"localStorage\\\":16777217,\\\"cascade\\\":1,\\\"sdk_version\\\":\\\"5.0.1\\\",\\\"cloudStorage\\\":1,\\\"webrtc\\\":3,\\\"video_num\\\": 2}\",\"upgradeRelay\":true,\"p2pSpecifiedType\":4,\"password\":\"YOUR_P2P_PASSWORD\",\"p2pPolicy\":0,\"p2pId\":\"YOUR_DEVICE_ID\",\"p2pType\":4,\"isLowPower\":false,\"timeZoneId\":\"Asia\\/Shanghai\",\"audioAttributes\":{\"hardwareCapability\":[1,2],\"callMode\":[1,2]}}");
            CameraInfoBean cameraConfigBean = new CameraInfoBean();
            try {
                // fastjson maps the same JSON onto CameraInfoBean, with the nested skill value
                // kept as an escaped string inside it. If parsing throws, the empty bean created
                // above is used.
                cameraConfigBean = JSONObject.parseObject("{\"maxZoomInTimes\":12,\"vedioClarity\":4,\"id\":\"YOUR_DEVICE_ID\",\"skill\":\"{\\\"cloudGW\\\":1,\\\"videos\\\":[{\\\"streamType\\\":2,\\\"codecType\\\":4,\\\"sampleRate\\\":90000,\\\"profileId\\\":\\\"\\\",\\\"width\\\":1920,\\\"height\\\":1080},{\\\"streamType\\\":4,\\\"codecType\\\":4,\\\"width\\\":640,\\\"height\\\":360}],\\\"audios\\\":[{\\\"codecType\\\":101,\\\"sampleRate\\\":8000,\\\"dataBit\\\":16,\\\"channels\\\":1}],\\\"p2p\\\":3,\\\"cloudStorage\\\":1,\\\"doorbellStorage\\\":1,\\\"aiDetect\\\":1,\\\"localStorage\\\":16777217,\\\"cascade\\\":1,\\\"sdk_version\\\":\\\"5.0.1\\\",\\\"cloudStorage\\\":1,\\\"webrtc\\\":3,\\\"video_num\\\": 2}\",\"upgradeRelay\":true,\"p2pSpecifiedType\":4,\"password\":\"YOUR_P2P_PASSWORD\",\"p2pPolicy\":0,\"p2pId\":\"YOUR_DEVICE_ID\",\"p2pType\":4,\"isLowPower\":false,\"timeZoneId\":\"Asia\\/Shanghai\",\"audioAttributes\":{\"hardwareCapability\":[1,2],\"callMode\":[1,2]}}", CameraInfoBean.class);
            } catch (Exception e) {
                L.e("ThingSmartVirtualCameraP2P", "config JSON parseObject error");
            }
            // Clarity is forced to 4 whether or not parsing succeeded, so even the empty bean
            // carries it.
            cameraConfigBean.setVedioClarity(4);
            // The listener is called synchronously on the caller's thread, with an empty string as
            // the last argument.
            l.onSuccess(response, cameraConfigBean, "");
        }
        // These six preference values are written on every call, with or without a listener.
        getSpUtil().putIntValue("hardwareCapability", 4);
        getSpUtil().putIntValue("hardwareCapability_count", 2);
        getSpUtil().putIntValue("callmode", 1);
        getSpUtil().putIntValue("callmode_count", 2);
        getSpUtil().putIntValue("camera_video_clarity", 4);
        getSpUtil().putIntValue("video_num", 2);
    }

    @Override // com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P
    public final void connect(String devId, OperationDelegateCallBack callback) {
        // A fresh request object per call; this is the one destroyCameraBusiness will later
        // destroy.
        this.business = new Business();
        ApiParams apiParams = new ApiParams("thing.m.ipc.virtual.video.get", "1.0");
        apiParams.putPostData("devId", devId);
        // The listener captures devId and callback, which is why both must be effectively final;
        // device creation happens only in onSuccess.
        this.business.asyncRequest(apiParams, new Business.ResultListener() {
            @Override // com.calverex.smart.android.network.Business.ResultListener
            public final void onFailure(BusinessResponse businessResponse, Object obj, String str) {
                if (callback != null) {
                    // A failed request is reported as -10001, the code used on every failure path
                    // in this method.
                    callback.onFailure(0, 0, -10001);
                }
            }

            @Override // com.calverex.smart.android.network.Business.ResultListener
            public final void onSuccess(BusinessResponse businessResponse, Object obj, String str) {
                JSONObject result = (JSONObject) obj;
                try {
                    String url = result.getString("url");
                    String secretKey = result.getString("secretKey");
                    // An empty url or key is logged and reported to the callback as a failure.
                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(secretKey)) {
                        L.i("ThingSmartVirtualCameraP2P", "playUrl or encryptKey is null");
                        if (callback != null) {
                            callback.onFailure(0, 0, -10001);
                        }
                    } else if (VirtualCameraP2P.this.mCameraP2P != null && devId != null) {
                        ConfigCameraBean configCameraBean = new ConfigCameraBean();
                        configCameraBean.setVirtualCameraUrl(url);
                        configCameraBean.setVirtualCameraEncryptKey(secretKey);
                        configCameraBean.setDevId(devId);
                        // The holder pairs this camera with the caller's callback, so
                        // P2PConnectCallback can call connect on this same mCameraP2P once the
                        // device exists.
                        VirtualCameraP2P.this.mCameraP2P.createDevice(new P2PConnectCallback(new ConnectCallbackHolder(VirtualCameraP2P.this, callback)), configCameraBean);
                    } else if (callback != null) {
                        callback.onFailure(0, 0, -10001);
                    }
                } catch (Exception e) {
                }
            }
        });
        // These writes run right after the request is issued, without waiting for its listener,
        // and requestCameraInfo writes the same values again below.
        getSpUtil().putIntValue("hardwareCapability", 4);
        getSpUtil().putIntValue("hardwareCapability_count", 2);
        getSpUtil().putIntValue("callmode", 1);
        getSpUtil().putIntValue("callmode_count", 2);
        getSpUtil().putIntValue("camera_video_clarity", 4);
        getSpUtil().putIntValue("video_num", 2);
        SDKSharePreferencesUtil spUtil = getSpUtil();
        CameraInfoBean cameraInfoBean = new CameraInfoBean();
        try {
            // The same fixed JSON is parsed here so that a serialized CameraInfoBean, rather than
            // the raw text, is stored under camera_config_info.
            cameraInfoBean = JSONObject.parseObject("{\"maxZoomInTimes\":12,\"vedioClarity\":4,\"id\":\"YOUR_DEVICE_ID\",\"skill\":\"{\\\"cloudGW\\\":1,\\\"videos\\\":[{\\\"streamType\\\":2,\\\"codecType\\\":4,\\\"sampleRate\\\":90000,\\\"profileId\\\":\\\"\\\",\\\"width\\\":1920,\\\"height\\\":1080},{\\\"streamType\\\":4,\\\"codecType\\\":4,\\\"width\\\":640,\\\"height\\\":360}],\\\"audios\\\":[{\\\"codecType\\\":101,\\\"sampleRate\\\":8000,\\\"dataBit\\\":16,\\\"channels\\\":1}],\\\"p2p\\\":3,\\\"cloudStorage\\\":1,\\\"doorbellStorage\\\":1,\\\"aiDetect\\\":1,\\\"localStorage\\\":16777217,\\\"cascade\\\":1,\\\"sdk_version\\\":\\\"5.0.1\\\",\\\"cloudStorage\\\":1,\\\"webrtc\\\":3,\\\"video_num\\\": 2}\",\"upgradeRelay\":true,\"p2pSpecifiedType\":4,\"password\":\"YOUR_P2P_PASSWORD\",\"p2pPolicy\":0,\"p2pId\":\"YOUR_DEVICE_ID\",\"p2pType\":4,\"isLowPower\":false,\"timeZoneId\":\"Asia\\/Shanghai\",\"audioAttributes\":{\"hardwareCapability\":[1,2],\"callMode\":[1,2]}}", CameraInfoBean.class);
        } catch (Exception e2) {
            L.e("ThingSmartVirtualCameraP2P", "config JSON parseObject error");
        }
        // As in requestCameraInfo, clarity 4 is set even when parsing failed and the bean is
        // empty.
        cameraInfoBean.setVedioClarity(4);
        spUtil.putStringValue("camera_config_info", JSONObject.toJSONString(cameraInfoBean));
        // requestCameraInfo answers synchronously, so the device-specific config is stored before
        // connect returns, whatever the state of the cloud request above.
        requestCameraInfo(devId, new Business.ResultListener() {
            @Override // com.calverex.smart.android.network.Business.ResultListener
            public final void onFailure(BusinessResponse businessResponse, Object obj, String str) {
            }

            @Override // com.calverex.smart.android.network.Business.ResultListener
            public final void onSuccess(BusinessResponse businessResponse, Object obj, String str) {
                // An empty or null devId skips the per-device save; the response is never null
                // here, because requestCameraInfo builds one whenever it has a listener.
                if (!TextUtils.isEmpty(devId) && businessResponse != null) {
                    VirtualCameraP2P.this.getSpUtil().setConfigInfoByDevice(devId, businessResponse.getResult());
                }
            }
        });
    }

    /**
     * Both arguments go straight to the base constructor; no field of this class is set here.
     */
    public VirtualCameraP2P(int provider, String uuid) {
        super(provider, uuid);
    }

    // Carries the owning camera and the caller's callback into P2PConnectCallback.
    static final class ConnectCallbackHolder {
        final VirtualCameraP2P virtualCamera;
        final OperationDelegateCallBack callback;

        ConnectCallbackHolder(VirtualCameraP2P virtualCamera, OperationDelegateCallBack callback) {
            this.virtualCamera = virtualCamera;
            this.callback = callback;
        }
    }
}
