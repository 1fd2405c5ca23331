/*
 * Chaining settings holder like ActivatorBuilder, but keyed by a list of device ids instead of
 * Wi-Fi credentials. Each setter stores its value and returns this, and nothing is checked or
 * copied. devIds stays the caller's own list, and unset values read as null or 0.
 */
package com.calverex.smart.home.sdk.builder;

import android.content.Context;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import java.util.List;

/**
 * What pairing devices that join without a password (free pass, gateway router) needs: their
 * device ids, the pairing token, a timeout (seconds) and the listener.
 */
public class ThingAutoConfigActivatorBuilder {
    /**
     * Held by strong reference for as long as the builder lives.
     */
    private Context context;
    private List<String> devIds;
    private String token;
    /** Seconds. */
    private long timeOut;
    private IThingSmartActivatorListener listener;

    public Context getContext() {
        return context;
    }

    public ThingAutoConfigActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public ThingAutoConfigActivatorBuilder setDevIds(List<String> devIds) {
        this.devIds = devIds;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ThingAutoConfigActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    /**
     * In seconds, so 120 means two minutes; a builder that never had it set reports 0.
     */
    public ThingAutoConfigActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public IThingSmartActivatorListener getListener() {
        return listener;
    }

    public ThingAutoConfigActivatorBuilder setListener(IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
