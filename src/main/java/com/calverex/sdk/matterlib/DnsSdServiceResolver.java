/*
 * Resolves DNS-SD service instances for the CHIP platform layer and reports each result through
 * the ChipMdnsCallback sent with the request. If the instance name matches the address saved
 * during commissioning, the request is answered at once. Any other request takes a reference on
 * the Wi-Fi multicast lock, goes into pendingResolves, and is passed to NsdManager one at a time.
 * The resolving flag, the queue and the lock are shared by resolve, resolveNextInQueue,
 * startResolve, the listener callbacks and a 6-second timeout posted on the main thread.
 */
package com.calverex.sdk.matterlib;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import chip.platform.ChipMdnsCallback;
import chip.platform.ServiceResolver;

import com.calverex.sdk.matter.discover.NsdManagerInstance;
import com.calverex.sdk.matter.presenter.MatterDeviceCommission;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingSmartNetWork;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DnsSdServiceResolver implements ServiceResolver {

    private static final String TAG = "thing_matter " + "dpdbqdp";
    private List<NsdManager.RegistrationListener> registrationListeners;
    /**
     * The lock is reference-counted, so each acquire in resolve needs its own release, and isHeld
     * stays true until the count returns to zero.
     */
    private WifiManager.MulticastLock multicastLock;
    /**
     * Raw queue of NsdServiceInfo requests, polled by resolveNextInQueue and emptied by the
     * timeout.
     */
    private ConcurrentLinkedQueue pendingResolves;
    /**
     * Delay after startResolve before timeoutRunnable runs on the main thread.
     */
    private static final long RESOLVE_TIMEOUT_MS = 6000;
    /**
     * True from startResolve until either listener callback runs, and it makes later requests drop
     * out in resolveNextInQueue.
     */
    private volatile boolean resolving = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The WifiManager comes from the given context, while the NSD calls use the app context from
     * ThingSmartNetWork.
     */
    public DnsSdServiceResolver(Context context) {
        this.registrationListeners = new ArrayList<>();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock("chipMulticastLock");
        multicastLock.setReferenceCounted(true);
        pendingResolves = new ConcurrentLinkedQueue<NsdServiceInfo>();
    }

    @Override
    public void publish(String serviceName, String hostName, String type, int port, String[] textEntriesKeys, byte[][] textEntriesDatas, String[] subTypes) {
        L.w(TAG, "Not support yet.");
    }

    @Override
    public void removeServices() {
        L.d(TAG, "removeServices: ");
        // Each recorded listener is unregistered through the shared NsdManager, and the list is
        // cleared so a second call does nothing.
        for (NsdManager.RegistrationListener registrationListener : registrationListeners) {
            L.i(TAG, "Remove " + registrationListener);
            NsdManagerInstance.INSTANCE.getNsdManager(ThingSmartNetWork.getAppContext()).unregisterService(registrationListener);
        }
        registrationListeners.clear();
    }

    @Override
    public void resolve(final String instanceName, final String serviceType, final long callbackHandle, final long contextHandle, final ChipMdnsCallback chipMdnsCallback) {
        L.i(TAG, "Starting dns-sd resolve for '" + instanceName + "'");
        // If the commissioning result already holds this device's address, use it directly.
        IpAddressResponse ipAddressResponse = MatterDeviceCommission.INSTANCE.getIpAddressResponse();
        // A matching request prefers ipv4Address and falls back to ipv6Address; if both are empty,
        // it falls through to a normal NSD resolve.
        if (ipAddressResponse != null && TextUtils.equals(instanceName, ipAddressResponse.serviceName)) {
            String address = ipAddressResponse.ipv4Address;
            if (TextUtils.isEmpty(address)) {
                address = ipAddressResponse.ipv6Address;
            }
            if (!TextUtils.isEmpty(address)) {
                L.i(TAG, "use device ip '" + address + "' directly.");
                final String finalAddress = address;
                // The result is handed to ThingExecutor rather than called inline, with the same
                // address as host name and address and null attributes.
                ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                    @Override
                    public void run() {
                        chipMdnsCallback.handleServiceResolve(instanceName, serviceType, finalAddress, finalAddress, ipAddressResponse.port, null, callbackHandle, contextHandle);
                    }
                });
                return;
            }
        }

        // Acquired before queueing; released on success, by the timeout, or when the request is
        // dropped because another resolve is running, but not on resolve failure.
        multicastLock.acquire();
        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        serviceInfo.setServiceName(instanceName);
        serviceInfo.setServiceType(serviceType);
        L.d(TAG, "thing_matter " + "Starting service resolution for '" + instanceName + "'");
        // The timeout acts only while the lock has a reference; it then drops one reference and
        // discards every queued request.
        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "......release " + multicastLock.isHeld());
                if (multicastLock.isHeld()) {
                    multicastLock.release();
                    pendingResolves.clear();
                }
            }
        };
        // The request is queued and then drained at once, so it either starts resolving now or is
        // dropped.
        pendingResolves.add(serviceInfo);
        resolveNextInQueue(instanceName, serviceType, callbackHandle, contextHandle, chipMdnsCallback, timeoutRunnable);
    }

    private final void resolveNextInQueue(final String instanceName, final String serviceType, final long callbackHandle, final long contextHandle,
                                          final ChipMdnsCallback chipMdnsCallback, Runnable timeoutRunnable) {
        // For example, while A is resolving, B arrives: B is polled, resolving is true, and B's
        // lock reference is released, leaving only A's.
        NsdServiceInfo serviceInfo = (NsdServiceInfo) pendingResolves.poll();
        if (serviceInfo == null || resolving) {
            if (serviceInfo != null) {
                multicastLock.release();
            }
            return;
        }
        L.i(TAG, "resolveNextInQueue " + serviceInfo.toString());
        startResolve(instanceName, serviceType, callbackHandle, contextHandle, chipMdnsCallback, serviceInfo, timeoutRunnable);
    }

    private void startResolve(final String instanceName, final String serviceType, final long callbackHandle, final long contextHandle,
                              final ChipMdnsCallback chipMdnsCallback, NsdServiceInfo resolveInfo, Runnable timeoutRunnable) {
        L.i(TAG, "start resolve");
        resolving = true;
        // The listener captures this request's callback handles, so the result goes back to the
        // caller that started it.
        NsdManagerInstance.INSTANCE.getNsdManager(ThingSmartNetWork.getAppContext()).resolveService(resolveInfo, createResolveListener(instanceName, serviceType, callbackHandle, contextHandle, chipMdnsCallback, timeoutRunnable));
        // The timeout is posted after the resolve starts and is cancelled only in
        // onServiceResolved.
        mainHandler.postDelayed(timeoutRunnable, RESOLVE_TIMEOUT_MS);
    }

    private NsdManager.ResolveListener createResolveListener(final String instanceName, final String serviceType, final long callbackHandle, final long contextHandle,
                                                             ChipMdnsCallback chipMdnsCallback, Runnable timeoutRunnable) {
        return new NsdManager.ResolveListener() {

            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                resolving = false;
                L.w(TAG, "thing_matter " + "Failed to resolve service \ud83d\ude2d'" + serviceInfo.getServiceName() + "': " + errorCode);
                // Failure is reported with null host and address and port 0.
                chipMdnsCallback.handleServiceResolve(instanceName, serviceType, null, null, 0, null, callbackHandle, contextHandle);
                // After a failure the caller is told, then the next queued request is tried,
                // reusing this request's callback handles and timeout runnable.
                resolveNextInQueue(instanceName, serviceType, callbackHandle, contextHandle, chipMdnsCallback, timeoutRunnable);
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                resolving = false;
                L.i(TAG, "thing_matter " + "Resolved service success \ud83d\ude04'" + serviceInfo.getServiceName() + "' to " + serviceInfo.getHost().getHostAddress());
                // Host name and address both come from the resolved InetAddress, and the TXT
                // record attributes are passed through.
                chipMdnsCallback.handleServiceResolve(instanceName, serviceType, serviceInfo.getHost().getHostName(), serviceInfo.getHost().getHostAddress(), serviceInfo.getPort(), serviceInfo.getAttributes(), callbackHandle, contextHandle);
                if (multicastLock.isHeld()) {
                    multicastLock.release();
                }
                // Cancelling the timeout stops it from releasing a later request's lock reference
                // or clearing the queue.
                mainHandler.removeCallbacks(timeoutRunnable);
            }
        };
    }
}
