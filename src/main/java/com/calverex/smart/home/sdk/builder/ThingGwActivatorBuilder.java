/*
 * Holds the inputs of pairing a wired gateway, with fluent setters that each store one value and
 * return this so they chain. The gateway comes in as the HgwBean from a local search instead of as
 * a Wi-Fi network, so unlike the camera builder it holds no ssid or password. Nothing is
 * validated: unset fields read back as null, and timeOut reads back as 0.
 */
package com.calverex.smart.home.sdk.builder;

import android.content.Context;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;

/**
 * What pairing a wired gateway found on the local network needs: the gateway, the pairing token, a
 * timeout (seconds) and the listener.
 */
public class ThingGwActivatorBuilder {
    private Context context;
    private String token;
    /** The gateway as the local search found it. */
    private HgwBean hgwBean;
    /** Seconds. */
    private long timeOut;
    /**
     * The same listener type that the broadband builder takes.
     */
    private IThingSmartActivatorListener listener;

    public Context getContext() {
        return context;
    }

    public ThingGwActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ThingGwActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public ThingGwActivatorBuilder setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ThingGwActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public IThingSmartActivatorListener getListener() {
        return listener;
    }

    public ThingGwActivatorBuilder setListener(IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
