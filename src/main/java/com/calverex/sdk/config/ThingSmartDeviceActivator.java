/*
 * Acts as a factory: each new* call returns a fresh activator, so pairing state lives in those
 * objects and not here. The two cloud queries build a new ActivatorBusiness per call and adapt its
 * ResultListener to the caller's callback, giving null code and message when no response object
 * came back. Unsupported modes are answered by UnsupportedModeActivator, with sink() wrapping the
 * builder's listener so that its start() reports the error; modes made without a listener get a
 * null sink and stay silent.
 */
package com.calverex.sdk.config;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.home.sdk.api.IThingGwActivator;
import com.calverex.smart.home.sdk.api.IThingLightningActivator;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingAutoConfigActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingGwActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingQRCodeActivatorBuilder;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.api.IThingSmartBroadbandActivator;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The activators of ThingHomeSdk.getActivatorInstance(): the pairing token of a home and the
 * product infos of found devices from the cloud, Wi-Fi pairing in EZ and AP mode (WifiConfigActivator),
 * cameras by QR code (CameraQrActivator) and the pairing of a gateway's sub-devices through the
 * gateway (GwSubDevActivator). The modes without a device link here answer NOT_SUPPORTED
 * (UnsupportedModeActivator).
 */
public class ThingSmartDeviceActivator implements IThingDeviceActivator {

    /**
     * Adapts a pairing listener to an ErrorSink; a null listener gives a null sink, and the
     * unsupported activator then posts nothing.
     */
    private static UnsupportedModeActivator.ErrorSink sink(final IThingSmartActivatorListener listener) {
        return listener == null ? null : new UnsupportedModeActivator.ErrorSink() {
            @Override
            public void onError(String code, String msg) {
                listener.onError(code, msg);
            }
        };
    }

    @Override
    public void getActivatorToken(long homeId, final IThingActivatorGetToken callback) {
        final ActivatorBusiness business = new ActivatorBusiness();
        business.createToken(homeId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                if (callback != null) {
                    // Code and message are null when no response object came back.
                    callback.onFailure(bizResponse == null ? null : bizResponse.getErrorCode(),
                            bizResponse == null ? null : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                if (callback != null) {
                    // Only the answer's token field is handed on; a null result gives the caller a
                    // null token rather than a failure.
                    callback.onSuccess(bizResult == null ? null : bizResult.getString("token"));
                }
            }
        });
    }

    @Override
    public void getActivatorDeviceInfo(String productId, String uuid, String mac,
                                       final IThingDataCallback<ConfigProductInfoBean> callback) {
        new ActivatorBusiness().productInfo(productId, uuid, mac, new Business.ResultListener<ConfigProductInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ConfigProductInfoBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse == null ? null : bizResponse.getErrorCode(),
                            bizResponse == null ? null : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ConfigProductInfoBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public IThingActivator newActivator(ActivatorBuilder builder) {
        // newActivator passes false while the multi and EZ variants pass true; the flag is acted
        // on inside WifiConfigActivator.
        return new WifiConfigActivator(builder, false);
    }

    @Override
    public IThingActivator newMultiActivator(ActivatorBuilder builder) {
        return new WifiConfigActivator(builder, true);
    }

    /** The device gets the network the same way; the cloud binds what comes online with the token. */
    @Override
    public IThingActivator newEZWifiConfigDevActivator(ActivatorBuilder builder) {
        // Built exactly like newMultiActivator, so EZ pairing here runs the multi-device path.
        return new WifiConfigActivator(builder, true);
    }

    @Override
    public IThingCameraDevActivator newCameraDevActivator(ThingCameraActivatorBuilder builder) {
        return new CameraQrActivator(builder);
    }

    @Override
    public IThingActivator newQRCodeDevActivator(ThingQRCodeActivatorBuilder builder) {
        // The builder's listener is read now, so a listener set on the builder later is not
        // reached.
        return new UnsupportedModeActivator("device QR code", sink(builder.getListener()));
    }

    @Override
    public IThingSmartBroadbandActivator newBroadbandActivator() {
        // No builder here, so the sink is null; an error reaches a caller only through the builder
        // passed to its startActivator.
        return new UnsupportedModeActivator("broadband router", null);
    }

    @Override
    public IThingActivator newAutoConfigDevActivator(ThingAutoConfigActivatorBuilder builder) {
        return new UnsupportedModeActivator("free pass", sink(builder.getListener()));
    }

    @Override
    public IThingActivator newGatewayRouterDevActivator(ThingAutoConfigActivatorBuilder builder) {
        return new UnsupportedModeActivator("gateway router", sink(builder.getListener()));
    }

    @Override
    public IThingActivator newGwActivator(ThingGwActivatorBuilder builder) {
        return new UnsupportedModeActivator("wired gateway", sink(builder.getListener()));
    }

    @Override
    public IThingGwActivator newThingGwActivator() {
        // Also serves as the searcher, returning itself from newSearcher(); its sub-device
        // activators are GwSubDevActivator.
        return new UnsupportedModeActivator("gateway search", null);
    }

    @Override
    public IThingActivator newGwSubDevActivator(ThingGwSubDevActivatorBuilder builder) {
        // Sub-devices pair through their gateway, so this mode has a real activator, unlike the
        // plain gateway modes.
        return new GwSubDevActivator(builder);
    }

    @Override
    public IThingActivator newGwThreadSubDevActivator(ThingGwSubDevActivatorBuilder builder) {
        return new UnsupportedModeActivator("thread sub-device", sink(builder.getListener()));
    }

    @Override
    public IThingLightningActivator newLightningActivator() {
        return new UnsupportedModeActivator("lightning", null);
    }

    @Override
    public void deviceCloudActivate(String uuid, String groupType, long relationId, String timeZoneId,
                                    final IThingResultCallback<DeviceBean> callback) {
        // Started at once, so the callback hears NOT_SUPPORTED through the main handler without
        // the caller starting anything.
        new UnsupportedModeActivator("direct connection", callback == null ? null : new UnsupportedModeActivator.ErrorSink() {
            @Override
            public void onError(String code, String msg) {
                callback.onError(code, msg);
            }
        }).start();
    }
}
