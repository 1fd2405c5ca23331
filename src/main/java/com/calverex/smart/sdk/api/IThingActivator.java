package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.bean.ApHandlerBean;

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
}
