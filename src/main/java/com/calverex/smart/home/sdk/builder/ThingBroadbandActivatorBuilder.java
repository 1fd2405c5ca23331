/*
 * Holds the inputs of a broadband router pairing as plain mutable fields. A caller fills it
 * through the setters and hands it on, and the pairing code reads the values back through the
 * getters. Nothing is checked here: a field never set reads back as null, and an unset timeout
 * reads back as 0.
 */
package com.calverex.smart.home.sdk.builder;

import android.content.Context;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;

/**
 * What pairing a broadband router needs: the router found on the local network, the pairing token,
 * a timeout (seconds) and the listener.
 */
public class ThingBroadbandActivatorBuilder {
    private Context context;
    private String token;
    private HgwBean hgwBean;
    /** Seconds. */
    private long timeOut;
    private IThingSmartActivatorListener listener;

    public Context getContext() {
        return context;
    }

    /**
     * The setters here return void, so unlike the other pairing builders their calls cannot be
     * chained.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public IThingSmartActivatorListener getListener() {
        return listener;
    }

    public void setListener(IThingSmartActivatorListener listener) {
        this.listener = listener;
    }
}
