/*
 * Manages one shared Cronet engine with QUIC enabled and uses it to run requests, open URL
 * connections and report per-request metrics. initEngine stores the context, host, OkHttp DNS and
 * public-key pins that getQuicEngine reads when it lazily builds the engine. Later initEngine
 * calls change nothing until clear() drops that engine. Each public entry point first asks
 * enable(), which caches whether a non-fallback Cronet provider exists, and gives up when none
 * does; request() instead downgrades to OkHttp. request() turns a ThingQuicRequest into a Cronet
 * UrlRequest driven by SimpleUrlRequestCallback, and RequestFinishedListener copies Cronet metrics
 * into QuicRequestFinishedInfo.
 */
package com.calverex.smart.android.network.quic;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.net.CronetProviderInstaller;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.quic.request.QuicRequestFinishedInfo;
import com.calverex.smart.android.network.quic.request.QuicRequestFinishedListener;
import com.calverex.smart.android.network.quic.request.ThingQuicRequest;
import com.calverex.smart.android.network.quic.request.ThingQuicRequestBuilder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import okhttp3.Dns;

import org.chromium.net.CronetProvider;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.RequestFinishedInfo;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataProviders;
import org.chromium.net.UrlRequest;

public class ThingSmartQuicManager implements IThingSmartQuicManager {

    private static final String             TAG = "Business Cronet Manager ";

    private static final Set<QuicRequestFinishedListener> requestFinishedListeners = new HashSet<>();
    /**
     * Static, so it is shared by all instances. It is built lazily under the class lock and set to
     * null by clear().
     */
    private static volatile ExperimentalCronetEngine cronetEngine;

    private volatile static ThingSmartQuicManager quicManager;

    private Context                         context;
    /**
     * Tri-state: -1 means not yet checked, 0 means no usable provider, and 1 means one was found.
     * clear() resets it to -1.
     */
    private int                             isProviderFound = -1;
    private String                          host;
    private Dns                             dns;
    private List<PublicKeyPinInfo>          pinInfos;

    public ThingSmartQuicManager() {
        // Asks Google Play services to install its Cronet provider using the app-wide context.
        // enable() later looks for it among the available providers.
        CronetProviderInstaller.installProvider(ThingUtil.getSystemApp());
    }

    private void configDNS(ExperimentalCronetEngine.Builder builder){
        try {
            // hint that the host supports QUIC on port 443
            builder.addQuicHint(host, 443, 443);
            //when quic dns set okhttp dns
            List<InetAddress> quicDns = dns.lookup(host);
            // Rules are built only when the lookup returns addresses. The QUIC hint was already
            // added above, so it stays even if the lookup throws or comes back empty.
            if (!quicDns.isEmpty()) {
                StringBuilder hostResolverRulesBuilder = new StringBuilder();
                // Each address becomes a MAP rule with a trailing comma. For example, host h with
                // addresses a and b gives "MAP h a,MAP h b,".
                for (InetAddress quicDnsIp : quicDns) {
                    hostResolverRulesBuilder.append("MAP ").append(host)
                            .append(" ").append(quicDnsIp.getHostAddress()).append(",");
                }
                // The rules string is nested as {"HostResolverRules":{"host_resolver_rules":"MAP
                // ..."}} and passed as the engine's experimental options JSON.
                JSONObject hostResolverRulesJS = new JSONObject();
                hostResolverRulesJS.put("host_resolver_rules", hostResolverRulesBuilder.toString());
                JSONObject experimental_options = new JSONObject();
                experimental_options.put("HostResolverRules", hostResolverRulesJS);
                //set dns
                L.d(TAG, "experimentalOptions " + experimental_options);
                builder.setExperimentalOptions(experimental_options.toJSONString());
            }
        } catch (Exception e) {
            // Any failure, including one from the DNS lookup, only skips the host mapping. The
            // engine is still built afterwards.
            L.w(TAG, "cronet set dns error", e);
        }
    }

    private void configSSLPinning(ExperimentalCronetEngine.Builder builder){
        // A null or empty list adds no pins.
        if ( pinInfos != null && !pinInfos.isEmpty()) {
            for (PublicKeyPinInfo pinInfo: pinInfos){
                builder.addPublicKeyPins(pinInfo.hostName, pinInfo.pinsSha256, pinInfo.includeSubdomains,pinInfo.expirationDate);
            }
        }
    }

    /**
     * Double-checked locking on the volatile field means getInstance creates at most one instance,
     * even when several threads call it first at once.
     */
    public static ThingSmartQuicManager getInstance(){
        if (quicManager == null) {
            synchronized (ThingSmartQuicManager.class) {
                if (quicManager == null) {
                    quicManager = new ThingSmartQuicManager();
                }
            }
        }
        return quicManager;
    }

    private ExperimentalCronetEngine getQuicEngine() {
        // Returns null when no usable provider exists, so callers check enable() before using the
        // result.
        if (!enable(context)) {
            return null;
        }
        if (cronetEngine == null) {
            synchronized (ThingSmartQuicManager.class) {
                if (cronetEngine == null) {
                    final ExperimentalCronetEngine.Builder builder = new ExperimentalCronetEngine.Builder(context);
                    // Uses an in-memory HTTP cache capped at 10240 bytes. Pinning is configured
                    // before DNS, then the engine is built once and stored in the static field.
                    builder.enableHttpCache(ExperimentalCronetEngine.Builder.HTTP_CACHE_IN_MEMORY, 10240).enableQuic(true);
                    configSSLPinning(builder);
                    configDNS(builder);
                    cronetEngine = builder.build();
                }
            }
        }
        return cronetEngine;
    }

    /**
     * add Listener
     * @param executor
     * @param listener
     */
    @Override
    public void addRequestFinishedListener(Executor executor, QuicRequestFinishedListener listener){
        // When Cronet is unavailable, the listener is silently not registered.
        if (!enable(context)) {
            return;
        }
        // add original listener
        ExperimentalCronetEngine engine = getQuicEngine();
        RequestFinishedListener finishedListener = new RequestFinishedListener(executor, listener);
        // Recording the engine lets the listener remove itself from this engine even after clear()
        // has replaced the static one.
        finishedListener.engine = engine;
        engine.addRequestFinishedListener(finishedListener);
    }

    @Override
    public void clear(){
        //release source and reset flag
        if (cronetEngine != null) {
            synchronized (ThingSmartQuicManager.class) {
                if (cronetEngine != null) {
                    // The one-element array lets the runnable drop its reference after shutdown.
                    // Shutdown runs on a background executor while the static field is nulled at
                    // once, so the next getQuicEngine builds a fresh engine.
                    final ExperimentalCronetEngine[] oldEngine = {cronetEngine};
                    ThingExecutor.getInstance().getThingExecutorService().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Cronet's shutdown throws while requests are still in flight; any
                                // such throwable is dropped here.
                                oldEngine[0].shutdown();
                                oldEngine[0] = null;
                            } catch (Throwable throwable) {
                            }
                        }
                    });
                    cronetEngine = null;
                }
            }
        }
        // Forces the next enable() call to rescan the providers.
        isProviderFound = -1;
    }

    @Override
    public boolean enable(Context context) {
        // Once the answer is cached, it is returned without locking.
        if (isProviderFound > 0) {
            return true;
        } else if (isProviderFound == 0) {
            return false;
        }
        synchronized (ThingSmartQuicManager.class) {
            if (isProviderFound < 0) {
                boolean isEnable = false;
                // Any enabled provider other than the fallback one counts. For example, when only
                // the fallback is enabled, the flag becomes 0 and enable returns false.
                for (CronetProvider provider : CronetProvider.getAllProviders(context)) {
                    // Only include the Platform CronetProvider, the Fallback Provider's performance is not
                    // clear
                    if (provider.isEnabled() && !provider.getName().equals(CronetProvider.PROVIDER_NAME_FALLBACK)) {
                        isEnable = true;
                    }
                }
                isProviderFound = isEnable ? 1 : 0;
            }
        }
        // The flag is now 0 or 1, so this recursive call returns on a fast path.
        return enable(context);
    }

    /**
     * when reinit engine, call it.
     * @param context
     */
    @Override
    public boolean initEngine(Context context, String host, Dns dns, List<PublicKeyPinInfo> pinInfos){
        // Overwrites the stored configuration. An engine that already exists is returned
        // unchanged, so a new host, DNS or pin list only takes effect after clear().
        this.context = context;
        this.host = host;
        this.dns = dns;
        this.pinInfos = pinInfos;
        // True when an engine already exists or was just built.
        return getQuicEngine() != null;
    }

    @Override
    public URLConnection openConnection(URL url) throws IOException {
        // Returns null instead of throwing when Cronet is unavailable.
        if (!enable(context)) {
            return null;
        }
        return getQuicEngine().openConnection(url);
    }

    @Override
    public void request(ThingQuicRequestBuilder.Builder thingRequestBuilder, SimpleResponseCallback callback) {
        if (!enable(context)) {
            // A null callback is tolerated here, and no request is made.
            if (callback != null) callback.downgradeToOkhttp();
            return;
        }
        ThingQuicRequest thingRequest = thingRequestBuilder.build();
        byte[] requestData = thingRequest.getRequestData();

        UploadDataProvider dataProvider = null;
        // Only a non-null body gets an upload provider; null means the request has no body.
        if (requestData != null) {
            dataProvider = UploadDataProviders.create(requestData);
        }
        // The same executor runs the Cronet callbacks and, further down, the upload provider.
        Executor executor = thingRequest.getExecutor();

        //simple callback process
        SimpleUrlRequestCallback requestCallback = new SimpleUrlRequestCallback(context, callback);
        UrlRequest.Builder builder = getQuicEngine()
                .newUrlRequestBuilder(thingRequest.getUrl(), requestCallback, executor);
        //building request
        if (thingRequest.getHeaders() != null && thingRequest.getHeaders().size() > 0) {
            Map<String, String> headerMaps = thingRequest.getHeaders();
            // Headers are added in the map's iteration order.
            for (Map.Entry<String, String> entry : headerMaps.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        //set method
        builder.setHttpMethod(thingRequest.getMethod());

        //set dataProvider and content-type.
        if (dataProvider != null) {
            // Cronet rejects upload bodies that have no Content-Type, so every body here is sent
            // as form-urlencoded.
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
            builder.setUploadDataProvider(dataProvider, executor);
        }

        UrlRequest request = builder.build();
        //initiate request
        request.start();
    }

    /**
     * request Listener Warp
     */
    public static class RequestFinishedListener extends RequestFinishedInfo.Listener{

        private final QuicRequestFinishedListener listener;
        /**
         * Set by addRequestFinishedListener after construction. It is volatile because
         * onRequestFinished may read it on the executor's thread.
         */
        private volatile ExperimentalCronetEngine engine;
        public RequestFinishedListener(Executor executor, QuicRequestFinishedListener listener) {
            // Cronet delivers onRequestFinished on this executor.
            super(executor);
            this.listener = listener;
        }

        @Override
        public void onRequestFinished(RequestFinishedInfo requestFinishedInfo) {
            // Removing itself makes each listener one-shot; this uses the engine it was added to,
            // or the current static engine when none was recorded.
            ExperimentalCronetEngine target = engine != null ? engine : cronetEngine;
            if (target != null) {
                target.removeRequestFinishedListener(this);
            }
            try {
                //make origin data warp into our data
                QuicRequestFinishedInfo info = new QuicRequestFinishedInfo();

                // Copies each Cronet timing and byte-count value one to one into the app's own
                // info type, alongside the URL, finish reason and exception.
                RequestFinishedInfo.Metrics metrics = requestFinishedInfo.getMetrics();
                info.metrics.requestStart = metrics.getRequestStart();
                info.metrics.dnsStart = metrics.getDnsStart();
                info.metrics.dnsEnd = metrics.getDnsEnd();
                info.metrics.connectStart = metrics.getConnectStart();
                info.metrics.connectEnd = metrics.getConnectEnd();
                info.metrics.sslStart = metrics.getSslStart();
                info.metrics.sslEnd = metrics.getSslEnd();
                info.metrics.sendingStart = metrics.getSendingStart();
                info.metrics.sendingEnd = metrics.getSendingEnd();
                info.metrics.pushStart = metrics.getPushStart();
                info.metrics.pushEnd = metrics.getPushEnd();
                info.metrics.responseStart = metrics.getResponseStart();
                info.metrics.requestEnd = metrics.getRequestEnd();
                info.metrics.ttfbMs = metrics.getTtfbMs();
                info.metrics.totalTimeMs = metrics.getTotalTimeMs();
                info.metrics.sentByteCount = metrics.getSentByteCount();
                info.metrics.receivedByteCount = metrics.getReceivedByteCount();

                info.url = requestFinishedInfo.getUrl();
                info.finishedReason = requestFinishedInfo.getFinishedReason();
                info.exception = requestFinishedInfo.getException();

                // Any exception while copying or inside the app listener is caught and dropped, so
                // nothing propagates to Cronet's executor.
                listener.onRequestFinished(info);
            } catch (Exception e){
            }
        }
    }
}
