/*
 * Common lifecycle of a pairing run (start, stop and onDestroy), plus two AP-mode hooks. The
 * hooks' defaults do nothing or report an error, so other activators need not implement them.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.bean.ApHandlerBean;
import com.calverex.smart.home.sdk.bean.WiFiInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

/**
 * A running device activation (pairing).
 */
public interface IThingActivator {
    void start();

    void stop();

    void onDestroy();

    /**
     * Continues an AP-mode activation after the phone joined the device's hotspot. Only AP-mode
     * activators have such a pause; the others have nothing to resume and ignore it.
     */
    default void resumeAPConfigWifi(ApHandlerBean apHandlerBean) {
    }

    /**
     * The Wi-Fi networks that the device being paired sees (AP mode, over the device's hotspot).
     * Activators without such a link to the device answer with an error.
     */
    default void queryWifiList(ApHandlerBean apHandlerBean, IThingResultCallback<List<WiFiInfoBean>> callback) {
        // A null callback is ignored, so the default never throws; otherwise it always answers
        // with the error code NOT_SUPPORTED and never with a list.
        if (callback != null) {
            callback.onError("NOT_SUPPORTED", "this activator has no link to the device to ask it");
        }
    }
}
