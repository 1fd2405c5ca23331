/*
 * Sends every post to one configurable server. toServer swaps the scheme, host and port of the url
 * for those of the chosen server and keeps its path and query. post enqueues the JSON on a shared
 * client with a 10 s connect timeout and a 15 s read timeout.
 */
package com.tuya.smart.android.demo.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts JSON to the app's own server (baby records, use modes, feedback). The screens name fixed
 * server addresses; every request goes instead to the server of the setting SERVER_PROPERTY
 * (default DEFAULT_SERVER, this machine), keeping the path and query of the given url.
 */
public class HttpUtils {

    /** System property naming the server, e.g. "http://127.0.0.1:8080". */
    public static final String SERVER_PROPERTY = "babycare.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private static String sServer;

    /** Points every request at server (scheme, host and port); null goes back to the setting. */
    public static void setServer(String server) {
        sServer = server;
    }

    /** Posts json to url's path on the configured server; callback runs on a worker thread. */
    public static void post(String url, String json, Callback callback) {
        // toServer runs on the calling thread, so a malformed url or server text throws
        // IllegalArgumentException here, before anything is sent.
        Request request = new Request.Builder()
                .url(toServer(url))
                .post(RequestBody.create(json, JSON))
                .build();
        CLIENT.newCall(request).enqueue(callback);
    }

    /** url with its scheme, host and port replaced by the configured server's. */
    static HttpUrl toServer(String url) {
        // Read on every call, so a change to the property or to sServer applies from the next
        // request.
        String server = sServer != null ? sServer : System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        HttpUrl base = HttpUrl.get(server);
        HttpUrl target = HttpUrl.get(url);
        // For a server text with no explicit port, port() is the scheme's default: 80 for http and
        // 443 for https.
        return target.newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build();
    }
}
