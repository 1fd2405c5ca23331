/*
 * Reuses WifiConfigActivator in QR mode for a camera. The constructor copies context, ssid,
 * password, token and timeout from the camera builder into an ActivatorBuilder. It also wraps the
 * camera listener in a plain activator listener, so the parent's error and success results reach
 * it. createQRCode only turns the parent's config() into a JSON string and posts it to the
 * listener.
 */
package com.calverex.sdk.config;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.enums.ActivatorModelEnum;

/**
 * Pairs a camera by QR code: createQRCode tells the listener (onQRCodeSuccess, on the main thread)
 * the code for the app to show and the camera to read, the JSON {ssid, passwd, token} that EZ and AP
 * mode hand a device; start waits, as a Wi-Fi run in QR mode does, for the camera that came online
 * in the cloud with the token (onActiveSuccess), or gives error 1006 after the timeout.
 */
public class CameraQrActivator extends WifiConfigActivator implements IThingCameraDevActivator {
    /**
     * Kept apart from the wrapper because onQRCodeSuccess exists only on the camera listener.
     */
    private final IThingSmartCameraActivatorListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public CameraQrActivator(ThingCameraActivatorBuilder camera) {
        super(new ActivatorBuilder()
                .setContext(camera.getContext())
                .setSsid(camera.getSsid())
                .setPassword(camera.getPassword())
                .setToken(camera.getToken())
                .setTimeOut(camera.getTimeOut())
                .setActivatorModel(ActivatorModelEnum.THING_QR)
                .setListener(camera.getListener() == null ? null : new IThingSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        camera.getListener().onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        camera.getListener().onActiveSuccess(deviceBean);
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                }), false);
        this.listener = camera.getListener();
    }

    @Override
    public void createQRCode() {
        // The string is built on the calling thread; only the listener call moves to the main
        // thread.
        final String code = config().toJSONString();
        if (listener != null) {
            main.post(() -> listener.onQRCodeSuccess(code));
        }
    }
}
