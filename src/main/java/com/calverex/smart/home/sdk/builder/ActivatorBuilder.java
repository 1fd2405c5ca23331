/*
 * Mutable settings holder for one pairing run, read back by whatever receives it. Every setter
 * stores its value and returns this so calls chain, and nothing is validated or copied. An unset
 * timeOut stays 0 and unset references stay null. Because the getters return the live fields,
 * changing the builder after handing it over alters what a later read sees.
 */
package com.calverex.smart.home.sdk.builder;

import android.content.Context;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.enums.ActivatorModelEnum;

/**
 * What pairing a Wi-Fi device in EZ or AP mode needs: the router's SSID and password, the pairing
 * token of the home, the mode, a timeout (seconds) and the listener of the run.
 */
public class ActivatorBuilder {
    /**
     * Android Context held by strong reference, so a passed Activity stays reachable as long as
     * this builder does.
     */
    private Context context;
    /** The Wi-Fi network the device joins. */
    private String ssid;
    /** Its password; may be empty. */
    private String password;
    /** EZ or AP. */
    private ActivatorModelEnum activatorModel;
    /** Seconds to wait for the device to come online. */
    private long timeOut;
    /** The pairing token of the home (IThingDeviceActivator.getActivatorToken). */
    private String token;
    /** The security settings handed to the device with the network (may be null). */
    private String securityConfig;
    private IThingSmartActivatorListener listener;

    public Context getContext() {
        return context;
    }

    public ActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public ActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public ActivatorModelEnum getActivatorModel() {
        return activatorModel;
    }

    public ActivatorBuilder setActivatorModel(ActivatorModelEnum activatorModel) {
        this.activatorModel = activatorModel;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    /**
     * Takes seconds, so 60 means a one-minute wait; 0 is also what a builder that never had it set
     * reports.
     */
    public ActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public String getToken() {
        return token;
    }

    /**
     * Stored exactly as given; the setter neither trims nor checks it.
     */
    public ActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getSecurityConfig() {
        return securityConfig;
    }

    public ActivatorBuilder setSecurityConfig(String securityConfig) {
        this.securityConfig = securityConfig;
        return this;
    }

    public IThingSmartActivatorListener getListener() {
        return listener;
    }

    /**
     * Returns this like every setter, so a full setup chains, for example new
     * ActivatorBuilder().setSsid(s).setPassword(p).setToken(t).setListener(l).
     */
    public ActivatorBuilder setListener(IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
