/*
 * Runs Android NSD service resolution behind a binder interface, so a bound client can ask for
 * mDNS services to be resolved. onCreate gets the NsdManager and a reference-counted Wi-Fi
 * multicast lock. Each resolve call takes one hold on that lock and passes the request to
 * NsdManager. Whichever result callback arrives forwards the result to the caller's
 * IResolveListener and drops that hold. onStartCommand can promote the service to foreground,
 * using a shared notification or one it builds itself. Both destroy paths kill the whole process
 * instead of only stopping the service.
 */
package com.calverex.sdk.matter.discover.nsd;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.calverex.sdk.matter.nsd.INsdResolveService;
import com.calverex.sdk.matter.nsd.IResolveListener;
import com.calverex.sdk.matterlib.MatterLogger;
import com.calverex.smart.android.common.utils.NotificationHelper;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.sdk.matterlib.ServiceNotificationHolder;

public class NsdResolveService extends Service {

    private final String logTag = "matter NsdResolveService";
    private IResolveListener resolveListener;
    private NsdManager nsdManager;
    private WifiManager.MulticastLock multicastLock;

    private final INsdResolveService.Stub binder = new INsdResolveService.Stub() {
        @Override
        public void destroy() throws RemoteException {
            MatterLogger.log(logTag, "destroy() called.");
            // Killing the process ends every binding at once, and a bound client then receives
            // onServiceDisconnected; NsdResolver relies on this to restart the service for a
            // retry.
            Process.killProcess(Process.myPid());
        }

        @Override
        public void resolve(NsdServiceInfo serviceInfo, final IResolveListener resolveListener) throws RemoteException {
            MatterLogger.log(logTag, "resolveService: " + serviceInfo);
            // Acquired before resolveService because Wi-Fi may filter the multicast mDNS replies
            // without the lock. With reference counting on, each acquire here needs exactly one
            // release in the callbacks below.
            multicastLock.acquire();
            nsdManager.resolveService(serviceInfo, new NsdManager.ResolveListener() {
                @Override
                public void onResolveFailed(NsdServiceInfo nsdServiceInfo, int i) {
                    // The listener may be null; the lock release below still runs, so a missing
                    // listener does not leave the lock held.
                    if (resolveListener != null) {
                        try {
                            resolveListener.onResolveFailed(nsdServiceInfo, i);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            MatterLogger.log(logTag, "resolve", e);
                        }
                    }
                    // The isHeld check guards release, which throws when a reference-counted lock
                    // is released more times than it was acquired.
                    if (multicastLock.isHeld()) {
                        multicastLock.release();
                    }
                }

                @Override
                public void onServiceResolved(NsdServiceInfo nsdServiceInfo) {
                    if (resolveListener != null) {
                        try {
                            resolveListener.onServiceResolved(nsdServiceInfo);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            MatterLogger.log(logTag, "onServiceResolved", e);
                        }
                    }
                    if (multicastLock.isHeld()) {
                        multicastLock.release();
                    }
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        nsdManager = (NsdManager) getSystemService(Context.NSD_SERVICE);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock("chipMulticastLock");
        // Reference counting lets overlapping resolve calls each hold the lock; multicast stays
        // enabled until every outstanding request has called back.
        multicastLock.setReferenceCounted(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MatterLogger.log(logTag, "onDestroy");
        // Removes the foreground notification before the process is killed.
        stopForeground(true);
        Process.killProcess(Process.myPid());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MatterLogger.log(logTag, "onStartCommand intent\uff1a" + intent + " flags: " + flags + " startId: " + startId);
        // A null intent carries no extra, so it is treated like a background start and promoted to
        // foreground.
        if (intent == null) {
            this.startForegroundNotification();
            return START_NOT_STICKY;
        }
        // NsdResolver sets the extra to false for background starts. A missing extra defaults to
        // true, meaning no promotion, and promotion only happens on O and later.
        boolean needForeground = intent.getBooleanExtra("intent_service_foreground", true);
        if (!needForeground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MatterLogger.log(logTag, "start Foreground Notification");
            startForegroundNotification();
        }
        return START_NOT_STICKY;
    }

    private void startForegroundNotification() {
        Notification notification = ServiceNotificationHolder.getInstance().getNotification();
        String defaultPushChannelName = null;
        // A failed resource lookup leaves the name null, so the channel falls back to
        // default_channel below.
        try {
            defaultPushChannelName = getString(NotificationHelper.getStringId(this, "push_channel_default"));
        } catch (Exception e) {
        }
        // A notification from the shared holder takes priority; otherwise a generic app-is-running
        // notification is built from app resources, with built-in fallbacks.
        if (notification == null) {
            int smallIcon = android.R.drawable.sym_def_app_icon;
            smallIcon = ThingUtil.getDrawableResId(this, "ic_launcher", smallIcon);
            NotificationHelper.Builder notificationBuilder = new NotificationHelper.Builder(this)
                    .setChannelId("service")
                    .setChannelName(TextUtils.isEmpty(defaultPushChannelName) ? "default_channel" : defaultPushChannelName)
                    .setAutoCancel(false)
                    .setSmallIconRes(smallIcon)
                    .setTitle(ThingUtil.getString(this, "service_running_tips_title", ThingUtil.getApplicationName(this) + " is running"))
                    .setText(ThingUtil.getString(this, "service_running_tips_content", ThingUtil.getApplicationName(this)));
            notification = notificationBuilder.build();
        }
        // On S and later, startForeground can throw IllegalStateException when a foreground start
        // is not allowed; that is logged and ignored. Older releases call it unguarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                startForeground(ServiceNotificationHolder.getInstance().getNotificationId(), notification);
            } catch (IllegalStateException e) {
                MatterLogger.log(logTag, "happen normal start service in high api, ignore", e);
            }
        } else {
            startForeground(ServiceNotificationHolder.getInstance().getNotificationId(), notification);
        }
    }

}
