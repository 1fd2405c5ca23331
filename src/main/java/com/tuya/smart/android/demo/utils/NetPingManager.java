/*
 * Connections are made one after another on a new thread, so every listener call arrives on that
 * thread and not on the caller's. `startGetDelay` ignores a second start while a run is still
 * alive. `release` sets a flag that the loop and each callback check, so a stopped run ends with
 * no further calls. Without the system property, the host is the constructor's domain on port 80.
 */
package com.tuya.smart.android.demo.utils;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures the network delay to a host for the network status screen: {@link #startGetDelay()}
 * makes {@link #COUNT} timed connections on a background thread, reports each one's delay in
 * milliseconds through {@link IOnNetPingListener#ontDelay(long)} and then calls onSuccess, or
 * onError with the reason as soon as one fails. The system property "netping.address"
 * ("host:port") points the measurement at another host, e.g. this machine in tests.
 */
public class NetPingManager {

    /**
     * The number of connections per run, and so the most `ontDelay` calls that come before
     * `onSuccess`.
     */
    public static final int COUNT = 10;
    /**
     * The connect timeout for each attempt. A host that never answers makes that attempt fail
     * after about 3 s, and that ends the run with `onError`.
     */
    private static final int TIMEOUT_MS = 3000;
    private static final int DEFAULT_PORT = 80;

    public interface IOnNetPingListener {
        void ontDelay(long delay);

        void onError(String error);

        void onSuccess();
    }

    private final Context mContext;
    private final String mDomain;
    private final IOnNetPingListener mListener;
    /**
     * `volatile` because `release` writes it on the caller's thread while `measure` reads it on
     * the worker thread. Once set it is never cleared, so a later run makes no callbacks.
     */
    private volatile boolean mReleased;
    private Thread mThread;

    public NetPingManager(Context context, String domain, IOnNetPingListener listener) {
        this.mContext = context;
        this.mDomain = domain;
        this.mListener = listener;
    }

    public void startGetDelay() {
        // A run still in progress keeps its thread. A finished or never-started thread is
        // replaced, so the manager can run again after `onSuccess` or `onError`.
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        mThread = new Thread(this::measure, "NetPingManager");
        mThread.start();
    }

    private void measure() {
        String host = mDomain;
        int port = DEFAULT_PORT;
        String address = System.getProperty("netping.address");
        if (address != null && address.contains(":")) {
            host = address.substring(0, address.lastIndexOf(':'));
            port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
        }
        // `mReleased` is checked before each attempt, so `release` stops the loop between
        // connections.
        for (int i = 0; i < COUNT && !mReleased; i++) {
            long start = System.nanoTime();
            // The try-with-resources closes the socket right after it connects, so only the
            // connect time is measured.
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            } catch (IOException | IllegalArgumentException e) {
                if (!mReleased) {
                    // Some exceptions carry no message. `toString` then gives at least the class
                    // name.
                    mListener.onError(e.getMessage() == null ? e.toString() : e.getMessage());
                }
                return;
            }
            // The nanosecond difference is truncated to whole milliseconds, e.g. 2,700,000 ns
            // gives 2.
            long delay = (System.nanoTime() - start) / 1_000_000L;
            if (!mReleased) {
                // A connect under 1 ms would report 0, so clamping to 1 keeps every reported delay
                // positive.
                mListener.ontDelay(Math.max(1, delay));
            }
        }
        if (!mReleased) {
            mListener.onSuccess();
        }
    }

    /** Stops the measurement; no callback follows. */
    public void release() {
        mReleased = true;
        if (mThread != null) {
            mThread.interrupt();
        }
    }
}
