/*
 * Declares a plugin that gives access to a local channel and an MQTT channel, with init, a
 * readiness check and release.
 */
package com.calverex.sdk.yu.api;

public interface IYuPlugin {
    void init();

    IYuChannel getLocalChannel();

    IYuChannel getMqttChannel();

    boolean isReady();

    void release();
}
