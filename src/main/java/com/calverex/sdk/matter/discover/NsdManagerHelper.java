/*
 * Runs one mDNS search at a time. start registers this enum itself as the NsdManager discovery
 * listener, and each found instance goes to NsdResolver, which answers through
 * handleServiceResolve or onResolveFailed. The listener field doubles as the "still searching"
 * state. It is taken and cleared on the first match, on a failure or on stop, so the caller hears
 * at most one outcome, and finds after that are ignored. handleServiceBrowse serves the chip
 * stack's browse results by resolving each name with the stack's handles.
 */
package com.calverex.sdk.matter.discover;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.calverex.sdk.matter.api.IMatterNsdDiscoverListener;
import com.calverex.sdk.matter.discover.nsd.NsdResolver;
import com.calverex.sdk.matterlib.MatterDiscoverHelper;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;

import java.util.Map;

import chip.platform.ChipMdnsCallback;

/**
 * Finds a commissionable Matter device over mDNS: browses "_matterc._udp.", has NsdResolver
 * resolve each instance, and tells the listener of the first one whose TXT discriminator matches
 * (once). A failed start is reported as an error; instances that fail to resolve are skipped and
 * browsing goes on (the activator's countdown ends the search).
 */
public enum NsdManagerHelper implements ChipMdnsCallback, NsdManager.DiscoveryListener {
    INSTANCE;

    private static final String TAG = "thing_matter NsdManagerHelper";
    public static final String ERROR_START_FAILED = "3031";

    private volatile IMatterNsdDiscoverListener listener;
    private volatile int discriminator;
    private volatile boolean shortDiscriminator;
    private volatile boolean running;
    /**
     * Not volatile, because every read and write of it happens inside a synchronized method or a
     * synchronized(this) block.
     */
    private int pendingResolves;

    public synchronized void start(int discriminator, boolean isShortDiscriminator, IMatterNsdDiscoverListener listener) {
        // Stopping first clears the old listener and unregisters this object from NsdManager,
        // because one DiscoveryListener instance cannot serve two discoveries at once.
        stop();
        this.discriminator = discriminator;
        this.shortDiscriminator = isShortDiscriminator;
        this.listener = listener;
        this.pendingResolves = 0;
        Context context = ThingSmartNetWork.getAppContext();
        NsdManager manager = NsdManagerInstance.INSTANCE.getNsdManager(context);
        // When no NsdManager is available, fail reports ERROR_START_FAILED and drops the listener,
        // so no later result reaches it.
        if (manager == null) {
            fail(ERROR_START_FAILED, "NsdManager is unavailable");
            return;
        }
        // Set before discoverServices so that stop() unregisters this object even if no discovery
        // callback has arrived yet.
        running = true;
        try {
            manager.discoverServices(MatterDiscoverHelper.SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, this);
        } catch (IllegalArgumentException e) {
            running = false;
            fail(ERROR_START_FAILED, "start nsd discovery failed: " + e.getMessage());
        }
    }

    public synchronized void stop() {
        // The listener is dropped even when nothing is running, so a resolve that finishes after a
        // stop delivers nothing.
        listener = null;
        if (!running) {
            return;
        }
        running = false;
        try {
            NsdManager manager = NsdManagerInstance.INSTANCE.getNsdManager(ThingSmartNetWork.getAppContext());
            if (manager != null) {
                manager.stopServiceDiscovery(this);
            }
        } catch (IllegalArgumentException e) {
            L.w(TAG, "stop: listener not registered");
        }
    }

    /** Told by NsdResolver when an instance could not be resolved, after its retry. */
    public void onResolveFailed(String serviceName, String serviceType) {
        L.w(TAG, "resolve failed " + serviceName + " " + serviceType);
        boolean allFailed;
        synchronized (this) {
            // Clamped at zero because resolves started from handleServiceBrowse are never counted.
            // Their results would otherwise drive the count negative, for example 0 - 1 = -1.
            pendingResolves = Math.max(0, pendingResolves - 1);
            allFailed = pendingResolves == 0;
        }
        // This only logs: unresolved instances do not end the search, and the listener stays set
        // for later finds.
        if (allFailed && running) {
            L.i(TAG, "no found instance could be resolved; still browsing");
        }
    }

    private void fail(String code, String message) {
        // Reading and then clearing means a second fail call finds null and delivers nothing more.
        IMatterNsdDiscoverListener current = listener;
        listener = null;
        if (current != null) {
            current.onError(code, message);
        }
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        L.w(TAG, "start discovery failed " + errorCode);
        // The platform never started browsing, so running is cleared and stop() will not try to
        // unregister.
        running = false;
        fail(ERROR_START_FAILED, "start nsd discovery failed: " + errorCode);
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        L.w(TAG, "stop discovery failed " + errorCode);
    }

    @Override
    public void onDiscoveryStarted(String serviceType) {
        L.i(TAG, "discovery started " + serviceType);
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
        L.i(TAG, "discovery stopped " + serviceType);
    }

    @Override
    public void onServiceFound(NsdServiceInfo serviceInfo) {
        // A null listener means the search has already ended through a match, a failure or a stop,
        // so later finds start no resolves.
        if (listener == null) {
            return;
        }
        L.i(TAG, "service found " + serviceInfo.getServiceName());
        synchronized (this) {
            pendingResolves++;
        }
        // Zero is passed for both handles, unlike handleServiceBrowse, which forwards the stack's
        // own handles.
        NsdResolver.getInstance().resolve(serviceInfo.getServiceName(), MatterDiscoverHelper.SERVICE_TYPE, 0, 0, this);
    }

    @Override
    public void onServiceLost(NsdServiceInfo serviceInfo) {
        L.i(TAG, "service lost " + serviceInfo.getServiceName());
    }

    @Override
    public void handleServiceResolve(String instanceName, String serviceType, String hostName, String address,
                                     int port, Map<String, byte[]> textEntries, long callbackHandle,
                                     long contextHandle) {
        synchronized (this) {
            // Every resolve result decrements the count, whether or not it matches.
            pendingResolves = Math.max(0, pendingResolves - 1);
        }
        // Instances whose TXT entries yield no discovery info are skipped, and browsing continues.
        MatterDiscoveryInfo info = MatterDiscoverHelper.parseDiscoveryInfo(textEntries, address, port);
        if (info == null) {
            L.d(TAG, "no matter txt record: " + instanceName);
            return;
        }
        // The short flag given to start decides how the discriminators are compared. A mismatch is
        // skipped and the search goes on.
        if (!MatterDiscoverHelper.matchesDiscriminator(info.discriminator, discriminator, shortDiscriminator)) {
            L.d(TAG, "discriminator not match: " + instanceName);
            return;
        }
        IMatterNsdDiscoverListener current;
        // Taken and cleared under the lock so that two resolves finishing together cannot both
        // report a match. The callback itself runs outside the lock.
        synchronized (this) {
            current = listener;
            listener = null;
        }
        if (current != null) {
            current.matterDnsDiscover(info);
        }
    }

    @Override
    public void handleServiceBrowse(String[] instanceNames, String serviceType, long callbackHandle, long contextHandle) {
        // A null name list from the stack is ignored, and each name is resolved with the handles
        // the stack passed in.
        if (instanceNames == null) {
            return;
        }
        for (String name : instanceNames) {
            NsdResolver.getInstance().resolve(name, serviceType, callbackHandle, contextHandle, this);
        }
    }
}
