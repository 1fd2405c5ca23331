/*
 * Contract of the QUIC transport: check it can be enabled, set up its engine, then open URL
 * connections or send built requests, with results going to a SimpleResponseCallback and timings
 * to finished-request listeners.
 */
package com.calverex.smart.android.network.quic;

import android.content.Context;

import com.calverex.smart.android.network.quic.request.QuicRequestFinishedListener;
import com.calverex.smart.android.network.quic.request.ThingQuicRequestBuilder;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Dns;

/**
 * Sends requests over QUIC.
 */
public interface IThingSmartQuicManager {

    boolean enable(Context context);

    /**
     * Takes the host, an OkHttp Dns resolver and the public key pins the engine should enforce.
     */
    boolean initEngine(Context context, String host, Dns dns, List<PublicKeyPinInfo> pinInfos);

    URLConnection openConnection(URL url) throws IOException;

    void request(ThingQuicRequestBuilder.Builder requestBuilder, SimpleResponseCallback callback);

    void addRequestFinishedListener(Executor executor, QuicRequestFinishedListener listener);

    void clear();
}
