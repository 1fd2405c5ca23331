/*
 * Holds the inputs of pairing a device into a home, where the device is identified by the uuid
 * read from its QR code. The fluent setters return this so their calls chain. Nothing is
 * validated: an unset uuid, context or listener stays null, and homeId and timeOut stay 0.
 */
package com.calverex.smart.home.sdk.builder;

import android.content.Context;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;

/**
 * What pairing a device by the QR code on it needs: its uuid, the home, a timeout (seconds) and the
 * listener.
 */
public class ThingQRCodeActivatorBuilder {
    private String uuid;
    /**
     * The home that the device is added to, as a long id; it reads 0 if never set.
     */
    private long homeId;
    private Context context;
    /** Seconds. */
    private long timeOut;
    private IThingSmartActivatorListener listener;

    public String getUuid() {
        return uuid;
    }

    public ThingQRCodeActivatorBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public long getHomeId() {
        return homeId;
    }

    public ThingQRCodeActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public ThingQRCodeActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ThingQRCodeActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public IThingSmartActivatorListener getListener() {
        return listener;
    }

    public ThingQRCodeActivatorBuilder setListener(IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
