/*
 * Keeps all state in static fields, so there is one network setup per process. init must run
 * before the headers carry the app id or version. The OkHttp client is built lazily once and then
 * shared. QUIC use depends on both a switch and a failure counter. The token and the need-login
 * listener are volatile so that a value written on one thread is seen on another. needLogin clears
 * the shared session in ThingApiParams before telling the listener, so requests built afterwards
 * go out without a session.
 */
package com.calverex.smart.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.bean.TokenBean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

/**
 * The network layer's global state: the app's identity (context, app id and secret, versions),
 * the shared OkHttp client and request headers, feature switches, and what happens when the cloud
 * says the session is gone. The identity is set once by {@link #init}.
 */
public class ThingSmartNetWork {

    private static final String TAG = "ThingSmartNetWork";

    /**
     * These fields are public and mutable. init turns null into the empty string, but a direct
     * write skips that step.
     */
    public static Context mAppContext;
    public static String mAppId = "";
    public static String mAppSecret = "";
    public static String mAppVersion = "";
    /**
     * Fixed here; init does not change it.
     */
    public static String mSdkVersion = "1.0.0";

    private static String sTtid = "";

    private static volatile OkHttpClient sOkHttpClient;

    private static volatile boolean sEnableQuic = false;
    private static final int QUIC_MAX_ERRORS = 3;
    /**
     * Atomic, so concurrent failing requests each count once. Nothing here resets it, so once the
     * limit is reached QUIC stays off for the life of the process.
     */
    private static final AtomicInteger sQuicErrorCount = new AtomicInteger();

    private static volatile boolean sApiAllTimeEventSwitch = false;
    private static volatile boolean sMqttPublishLogSwitch = false;
    private static volatile boolean sMqttConnectLogSwitch = false;
    private static volatile int sLocalControlEventSwitch = 0;
    private static volatile boolean sUseEventCenter = true;
    private static volatile boolean sSupportPlugPlay = false;

    private static volatile TokenBean sToken;
    private static volatile NeedLoginListener sNeedLoginListener;

    /**
     * Told when the cloud rejected the session, so the app can sign the user out.
     */
    public interface NeedLoginListener {
        void onNeedLogin(Context context, String reason);
    }

    public static void init(Context context, String appId, String appSecret, String appVersion, String ttid) {
        // Prefers the application context so that a passed Activity is not held by this static
        // field. A null context stays null, and a null getApplicationContext falls back to the
        // given context.
        mAppContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAppId = appId == null ? "" : appId;
        mAppSecret = appSecret == null ? "" : appSecret;
        mAppVersion = appVersion == null ? "" : appVersion;
        sTtid = ttid == null ? "" : ttid;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static String getTtid() {
        return sTtid;
    }

    public static OkHttpClient getOkHttpClient() {
        OkHttpClient client = sOkHttpClient;
        // Double-checked locking: the volatile read skips the lock once the client is built, and
        // the second read inside the lock stops two threads from each building a client.
        if (client == null) {
            synchronized (ThingSmartNetWork.class) {
                client = sOkHttpClient;
                if (client == null) {
                    // Connecting may take 15 s, and reading and writing 30 s each.
                    // retryOnConnectionFailure lets OkHttp retry a failed connection attempt.
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .build();
                    sOkHttpClient = client;
                }
            }
        }
        return client;
    }

    /**
     * Headers every business request carries.
     */
    public static Map<String, String> getRequestHeaders() {
        // Builds a new map on each call, so callers may change it freely.
        Map<String, String> headers = new HashMap<>();
        // With app version 2.1 this gives "Thing-Android/2.1 (sdk 1.0.0)". Before init, it gives
        // "Thing-Android/0 (sdk 1.0.0)".
        headers.put("User-Agent", "Thing-Android/" + (TextUtils.isEmpty(mAppVersion) ? "0" : mAppVersion)
                + " (sdk " + mSdkVersion + ")");
        // Uses only the language part of the default locale, for example en for en_US.
        headers.put("Accept-Language", Locale.getDefault().getLanguage());
        // client_id is left out while the app id is empty, as it is before init.
        if (!TextUtils.isEmpty(mAppId)) {
            headers.put("client_id", mAppId);
        }
        return headers;
    }

    /**
     * Whether requests go over QUIC; off for good after {@value #QUIC_MAX_ERRORS} QUIC failures.
     */
    public static boolean enableQuic() {
        // Both conditions must hold. With the switch on and two failures this is true; after a
        // third failure it is false even though the switch is still on.
        return sEnableQuic && sQuicErrorCount.get() < QUIC_MAX_ERRORS;
    }

    public static void setEnableQuic(boolean enable) {
        sEnableQuic = enable;
    }

    public static void increaseQuicErrorCount() {
        // No upper bound is applied; past the limit the count keeps growing, and enableQuic still
        // reads it as off.
        int count = sQuicErrorCount.incrementAndGet();
        L.w(TAG, "quic error count: " + count);
    }

    public static boolean getApiAllTimeEventSwitch() {
        return sApiAllTimeEventSwitch;
    }

    public static boolean getMqttPublishLogSwitch() {
        return sMqttPublishLogSwitch;
    }

    public static boolean getMqttConnectLogSwitch() {
        return sMqttConnectLogSwitch;
    }

    /**
     * Bit flags of the local-control events that are reported.
     */
    public static int getLocalControlEventSwitch() {
        return sLocalControlEventSwitch;
    }

    /**
     * Whether device listeners go through the device event center (else the legacy path).
     */
    public static boolean useEventCenter() {
        return sUseEventCenter;
    }

    public static boolean isSupportPlugPlay() {
        return sSupportPlugPlay;
    }

    public static void setOnNeedLoginListener(NeedLoginListener listener) {
        sNeedLoginListener = listener;
    }

    /**
     * The cloud said the session is invalid: the session is dropped and the listener told (on the
     * main thread).
     */
    public static void needLogin(final String reason) {
        L.w(TAG, "need login: " + reason);
        // The session is cleared first and always, even when no listener is set.
        ThingApiParams.setSession(null, null);
        // Read once into a local so that a concurrent setOnNeedLoginListener(null) cannot make the
        // later call hit null.
        final NeedLoginListener listener = sNeedLoginListener;
        if (listener == null) {
            return;
        }
        // On the main thread, the listener runs synchronously inside needLogin. From any other
        // thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onNeedLogin(mAppContext, reason);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // mAppContext is read when the posted task runs, not when needLogin was
                    // called.
                    listener.onNeedLogin(mAppContext, reason);
                }
            });
        }
    }

    /**
     * A highway token was refreshed; it is kept as the current token.
     */
    public static void tokenRefreshed(TokenBean tokenBean) {
        sToken = tokenBean;
        L.i(TAG, "token refreshed");
    }

    public static void tokenRefreshFailed() {
        // A failure drops the old token, so getToken returns null until the next successful
        // refresh.
        sToken = null;
        L.w(TAG, "token refresh failed");
    }

    public static TokenBean getToken() {
        return sToken;
    }
}
