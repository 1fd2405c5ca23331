/*
 * Collects the inputs of a camera pairing through fluent setters. Each setter stores its value and
 * returns this, so a chain such as setContext(c).setSsid(s).setPassword(p).setToken(t) builds the
 * object in one expression. No value is checked or copied, fields left unset read back as null,
 * and timeOut reads back as 0.
 */
package com.calverex.smart.home.sdk.builder;

import android.content.Context;
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener;

/**
 * What pairing a camera needs: the Wi-Fi network, the pairing token, a timeout (seconds) and the
 * listener (also told the QR code for the camera to read).
 */
public class ThingCameraActivatorBuilder {
    private Context context;
    /**
     * The name of the Wi-Fi network the camera is to join; the password below goes with it.
     */
    private String ssid;
    private String password;
    private String token;
    /** Seconds. */
    private long timeOut;
    /**
     * The listener has the camera-specific type IThingSmartCameraActivatorListener rather than the
     * IThingSmartActivatorListener that the gateway, broadband and QR code builders take.
     */
    private IThingSmartCameraActivatorListener listener;

    public Context getContext() {
        return context;
    }

    public ThingCameraActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public ThingCameraActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ThingCameraActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ThingCameraActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ThingCameraActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public IThingSmartCameraActivatorListener getListener() {
        return listener;
    }

    public ThingCameraActivatorBuilder setListener(IThingSmartCameraActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
