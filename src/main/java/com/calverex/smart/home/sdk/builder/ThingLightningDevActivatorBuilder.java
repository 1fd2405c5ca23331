/*
 * Holds the inputs of activating the devices found by a Lightning search, with fluent setters that
 * return this. The device list is the one field kept non-null: it starts as an empty ArrayList,
 * and its setter replaces a null argument with a fresh empty list. Readers can therefore iterate
 * it without a null check.
 */
package com.calverex.smart.home.sdk.builder;

import com.calverex.smart.home.sdk.bean.LightningSearchBean;
import com.calverex.smart.sdk.api.IThingDevActivatorListener;

import java.util.ArrayList;
import java.util.List;

/** What a Lightning activation needs: the devices found, the pairing token, a timeout, a listener. */
public class ThingLightningDevActivatorBuilder {
    private List<LightningSearchBean> lightningSearchBeanList = new ArrayList<>();
    private long timeOut;
    private String token;
    private IThingDevActivatorListener listener;

    public List<LightningSearchBean> getLightningSearchBeanList() {
        return lightningSearchBeanList;
    }

    public ThingLightningDevActivatorBuilder setLightningSearchBeanList(List<LightningSearchBean> lightningSearchBeanList) {
        // For example, setLightningSearchBeanList(null) leaves an empty list, while a non-null
        // list is stored by reference and is not copied.
        this.lightningSearchBeanList = lightningSearchBeanList == null ? new ArrayList<LightningSearchBean>() : lightningSearchBeanList;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ThingLightningDevActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ThingLightningDevActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public IThingDevActivatorListener getListener() {
        return listener;
    }

    public ThingLightningDevActivatorBuilder setListener(IThingDevActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
