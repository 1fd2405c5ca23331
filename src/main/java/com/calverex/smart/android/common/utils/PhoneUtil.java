/*
 * Gives stable per-install ids from one private SharedPreferences file: each key gets a random
 * value on first request, kept until app data is cleared. getDeviceID prefers the system's Android
 * id and falls back to that store only when the Android id is empty or unreadable.
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.calverex.smart.android.base.ThingSmartSdk;

import java.util.UUID;

/**
 * Identifiers of this device/installation. No hardware ids are read: the phone ids are random
 * values made once per installation and kept.
 */
public class PhoneUtil {

    private static final String PREFS = "thing_phone_ids";

    private static String storedId(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(key, null);
        if (TextUtils.isEmpty(id)) {
            // A UUID without hyphens, 32 lower-case hex digits; apply writes to disk in the
            // background, while later reads in this process see the value at once.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, id).apply();
        }
        return id;
    }

    /**
     * The device id: the Android id, else an installation id.
     */
    public static String getDeviceID(Context context) {
        if (context == null) {
            context = ThingSmartSdk.getApplication();
        }
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        return TextUtils.isEmpty(id) ? storedId(context, "device_id") : id;
    }

    public static String getRandomImei() {
        return storedId(ThingSmartSdk.getApplication(), "random_id_1");
    }

    public static String getRandomImsi() {
        return storedId(ThingSmartSdk.getApplication(), "random_id_2");
    }
}
