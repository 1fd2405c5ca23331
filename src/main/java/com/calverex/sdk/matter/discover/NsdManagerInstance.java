/*
 * Holds the lazily created NsdManager, which NsdManagerHelper also uses, and builds the
 * ServiceBrowser handed to the Matter stack. Each browse call gets its own DiscoveryListener and
 * name list and starts discovery. After BROWSE_WINDOW_MS on the main looper, it stops discovery
 * and reports the names still present to the stack's callback, with the handles passed through
 * unchanged. When no manager exists, the answer is an empty list, delivered immediately.
 */
package com.calverex.sdk.matter.discover;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;

import chip.platform.ChipMdnsCallback;
import chip.platform.ServiceBrowser;

/**
 * The process's one NsdManager, and the DNS-SD browser the Matter stack uses: it browses a
 * service type for BROWSE_WINDOW_MS and then reports the instance names it found.
 */
public enum NsdManagerInstance {
    INSTANCE;

    private static final String TAG = "thing_matter NsdManagerInstance";
    public static final long BROWSE_WINDOW_MS = 3000;

    private NsdManager nsdManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized NsdManager getNsdManager(Context context) {
        // Cached from the first non-null context via the application context, so later calls may
        // pass null and still get the manager.
        if (nsdManager == null && context != null) {
            nsdManager = (NsdManager) context.getApplicationContext().getSystemService(Context.NSD_SERVICE);
        }
        return nsdManager;
    }

    /**
     * Each call returns a new browser object. Browsers share only the cached NsdManager and the
     * main-thread handler.
     */
    public ServiceBrowser getNsdManagerServiceBrowser(Context context) {
        return new ServiceBrowser() {
            @Override
            public void browse(String serviceType, long callbackHandle, long contextHandle,
                               ChipMdnsCallback chipMdnsCallback) {
                NsdManager manager = getNsdManager(context);
                if (manager == null) {
                    chipMdnsCallback.handleServiceBrowse(new String[0], serviceType, callbackHandle, contextHandle);
                    return;
                }
                // Per-browse list, locked on itself, because found and lost events may arrive on a
                // different thread than the timer that reads the list.
                final List<String> names = new ArrayList<>();
                final NsdManager.DiscoveryListener listener = new NsdManager.DiscoveryListener() {
                    @Override
                    public void onStartDiscoveryFailed(String type, int errorCode) {
                        L.w(TAG, "browse start failed " + errorCode);
                    }

                    @Override
                    public void onStopDiscoveryFailed(String type, int errorCode) {
                        L.w(TAG, "browse stop failed " + errorCode);
                    }

                    @Override
                    public void onDiscoveryStarted(String type) {
                        L.i(TAG, "browse started " + type);
                    }

                    @Override
                    public void onDiscoveryStopped(String type) {
                        L.i(TAG, "browse stopped " + type);
                    }

                    @Override
                    public void onServiceFound(NsdServiceInfo serviceInfo) {
                        synchronized (names) {
                            // Names are kept unique, so a service announced twice is reported only
                            // once.
                            if (!names.contains(serviceInfo.getServiceName())) {
                                names.add(serviceInfo.getServiceName());
                            }
                        }
                    }

                    @Override
                    public void onServiceLost(NsdServiceInfo serviceInfo) {
                        synchronized (names) {
                            // A service that disappears before the window ends is not reported.
                            names.remove(serviceInfo.getServiceName());
                        }
                    }
                };
                manager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, listener);
                // Runs on the main looper after the window. For example, with 3000 ms the stack
                // hears back three seconds after browse, whether or not anything was found.
                handler.postDelayed(() -> {
                    try {
                        // If discovery never started, the stop throws IllegalArgumentException.
                        // That is only logged, and the collected names are still reported.
                        manager.stopServiceDiscovery(listener);
                    } catch (IllegalArgumentException e) {
                        L.w(TAG, "browse listener was not registered");
                    }
                    String[] found;
                    synchronized (names) {
                        // The list is copied under the lock, and the stack callback then runs
                        // outside it.
                        found = names.toArray(new String[0]);
                    }
                    chipMdnsCallback.handleServiceBrowse(found, serviceType, callbackHandle, contextHandle);
                }, BROWSE_WINDOW_MS);
            }
        };
    }
}
