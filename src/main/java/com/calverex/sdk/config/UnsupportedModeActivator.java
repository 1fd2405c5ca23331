/*
 * One class implements every unsupported activator interface, so each mode is answered by an
 * object that carries only a mode name for the message and an optional sink. Starting calls go
 * through fail(), which posts the NOT_SUPPORTED code on the main handler, so the caller hears it
 * after its call returns. Stopping, destroying, searching and listener registration do nothing, so
 * no search callback ever fires. Gateway search returns this same object, while sub-device pairing
 * goes to GwSubDevActivator.
 */
package com.calverex.sdk.config;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.home.sdk.api.IThingGwActivator;
import com.calverex.smart.home.sdk.api.IThingGwSearcher;
import com.calverex.smart.home.sdk.api.IThingLightningActivator;
import com.calverex.smart.home.sdk.api.IThingLightningSearchListener;
import com.calverex.smart.home.sdk.bean.LightningSearchBean;
import com.calverex.smart.home.sdk.builder.ThingBroadbandActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingLightningDevActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingSmartBroadbandActivator;

import java.util.List;

/**
 * A pairing mode that this SDK has no device link for (broadband and gateway routers, lightning
 * devices, gateways on the local network (their sub-devices pair through GwSubDevActivator),
 * devices by QR code): starting it tells the run's listener NOT_SUPPORTED (on the main thread),
 * searching finds nothing.
 */
public class UnsupportedModeActivator implements IThingActivator, IThingSmartBroadbandActivator,
        IThingLightningActivator, IThingGwActivator, IThingGwSearcher {
    /**
     * Code string given to every sink; the message names the mode passed to the constructor, e.g.
     * mode "lightning" gives "pairing mode lightning is not supported".
     */
    public static final String NOT_SUPPORTED = "NOT_SUPPORTED";

    /** Where the error of a run goes (the listener of the builder it was made with). */
    public interface ErrorSink {
        void onError(String code, String msg);
    }

    private final String mode;
    /**
     * May be null, and then start() is silent.
     */
    private final ErrorSink sink;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UnsupportedModeActivator(String mode, ErrorSink sink) {
        this.mode = mode;
        this.sink = sink;
    }

    private void fail(final ErrorSink to) {
        // A null target means nobody asked to hear, so nothing is posted.
        if (to == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                to.onError(NOT_SUPPORTED, "pairing mode " + mode + " is not supported");
            }
        });
    }

    @Override
    public void start() {
        fail(sink);
    }

    @Override
    public void stop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void startActivator(final ThingBroadbandActivatorBuilder builder) {
        // The builder's listener takes precedence over the constructor's sink; with no builder or
        // no listener the sink is used, and with neither nothing is posted.
        fail(builder == null || builder.getListener() == null ? sink : new ErrorSink() {
            @Override
            public void onError(String code, String msg) {
                // getListener() is read again when the error is delivered, not when fail() is
                // called.
                builder.getListener().onError(code, msg);
            }
        });
    }

    @Override
    public void stopActivator() {
    }

    @Override
    public void startSearch(List<String> deviceIds, long searchMillis, long searchFrequency, IThingLightningSearchListener searchListener) {
    }

    @Override
    public void stopSearch() {
    }

    @Override
    public void startActive(final ThingLightningDevActivatorBuilder builder) {
        // Same choice as startActivator: the builder's listener first, then the sink.
        fail(builder == null || builder.getListener() == null ? sink : new ErrorSink() {
            @Override
            public void onError(String code, String msg) {
                builder.getListener().onError(code, msg);
            }
        });
    }

    @Override
    public void stopActive() {
    }

    @Override
    public void cancel(List<LightningSearchBean> beans) {
    }

    @Override
    public IThingGwSearcher newSearcher() {
        // The searcher is this object, whose listener registration does nothing, so no gateway is
        // ever reported.
        return this;
    }

    @Override
    public IThingActivator newSubDevActivator(ThingGwSubDevActivatorBuilder builder) {
        // Sub-device pairing is the one working path here and goes to GwSubDevActivator, even
        // though gateway search itself finds nothing.
        return new GwSubDevActivator(builder);
    }

    @Override
    public void registerGwSearchListener(com.calverex.smart.home.sdk.api.IGwSearchListener listener) {
    }

    @Override
    public void unRegisterGwSearchListener() {
    }
}
