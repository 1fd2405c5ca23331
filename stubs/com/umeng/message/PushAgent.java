// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: only the members
// this project calls, written from its callers. No network: registration succeeds locally.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The push entry point. Registration makes a device token once, keeps it in this app's
 * preferences and reports it.
 */
public class PushAgent {
    private static final String PREFS = "umeng_push_stand_in";
    private static PushAgent instance;
    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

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
}
