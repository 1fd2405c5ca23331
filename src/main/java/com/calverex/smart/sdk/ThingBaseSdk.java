/*
 * Static entry point for the SDK base. The application and the event bus are fetched from
 * ThingSmartSdk on every call rather than stored here. The last known location and the account
 * region live in static volatile fields: setters overwrite them and getters read them from any
 * thread. No instance is needed, and the protected constructor lets ThingSdk extend the class.
 */
package com.calverex.smart.sdk;

import android.app.Application;

import com.calverex.smart.android.base.ThingSmartEventBus;
import com.calverex.smart.android.base.ThingSmartSdk;

/**
 * Entry of the device SDK's base: the application, the SDK event bus (both those of
 * {@link ThingSmartSdk}), the phone's last known location and the account region.
 */
public class ThingBaseSdk {

    /**
     * Starts as empty text, never null, so callers can test isEmpty() to detect an unknown
     * location.
     */
    private static volatile String sLatitude = "";
    private static volatile String sLongitude = "";
    /**
     * False until setForeignAccount is called.
     */
    private static volatile boolean sForeignAccount;

    protected ThingBaseSdk() {
    }

    public static Application getApplication() {
        return ThingSmartSdk.getApplication();
    }

    public static ThingSmartEventBus getEventBus() {
        return ThingSmartSdk.getEventBus();
    }

    /** Latitude of the phone's last known location as decimal text; empty when unknown. */
    public static String getLatitude() {
        return sLatitude;
    }

    /** Longitude of the phone's last known location as decimal text; empty when unknown. */
    public static String getLongitude() {
        return sLongitude;
    }

    /** Records the phone's location; null is kept as unknown (empty). */
    public static void setLatAndLong(String latitude, String longitude) {
        // Null becomes empty text so the getters never return null; for example,
        // setLatAndLong(null, "120.1") leaves latitude empty and longitude "120.1".
        sLatitude = latitude == null ? "" : latitude;
        sLongitude = longitude == null ? "" : longitude;
    }

    /** True when the signed-in account lives in a region outside mainland China. */
    public static boolean isForeignAccount() {
        return sForeignAccount;
    }

    public static void setForeignAccount(boolean foreignAccount) {
        sForeignAccount = foreignAccount;
    }
}
