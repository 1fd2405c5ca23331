// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: only the members
// this project calls, written from its callers. No network: registration succeeds locally.
package com.umeng.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

/**
 * The push entry point. Registration makes a device token once, keeps it in this app's
 * preferences and reports it. A message that the stand-in push server hands over
 * ({@link #deliverMessage}) is passed, as an intent with a "body" extra, to the app's
 * {@link UmengMessageService}: the class given to {@link #setPushIntentServiceClass}, else the one
 * that the manifest declares.
 */
public class PushAgent {
    private static final String PREFS = "umeng_push_stand_in";
    private static PushAgent instance;
    private final SharedPreferences prefs;
    private final Context appContext;
    private Class<? extends UmengMessageService> intentServiceClass;

    private PushAgent(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * The token is reported at once, on the caller's thread, before register returns; the Umeng
     * SDK reports it only after its server replies.
     */
    public void register(IUmengRegisterCallback callback) {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    /** The device token, or "" before register. */
    public String getRegistrationId() {
        return prefs.getString("device_token", "");
    }

    /** The service that is handed each message. */
    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        intentServiceClass = serviceClass;
    }

    /**
     * The stand-in push server's side: hands a message (its JSON text) to this device's message
     * service, if the device is registered. Returns whether a service was started.
     */
    public boolean deliverMessage(String body) {
        if (getRegistrationId().isEmpty()) {
            return false;
        }
        String service = intentServiceClass != null ? intentServiceClass.getName() : declaredMessageService();
        if (service == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(appContext.getPackageName(), service));
        intent.putExtra("body", body);
        return appContext.startService(intent) != null;
    }

    /** The first service of the manifest that is an UmengMessageService, or null. */
    private String declaredMessageService() {
        try {
            PackageInfo info = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo serviceInfo : info.services) {
                try {
                    Class<?> cls = Class.forName(serviceInfo.name, false, appContext.getClassLoader());
                    if (UmengMessageService.class.isAssignableFrom(cls)) {
                        return serviceInfo.name;
                    }
                } catch (ClassNotFoundException ignored) {
                    // a service of the manifest that is not in this build
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no package info: no service
        }
        return null;
    }
}
