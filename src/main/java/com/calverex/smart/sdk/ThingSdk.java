/*
 * Adds to ThingBaseSdk only a second name for the account region check; all state lives in the
 * statics of ThingBaseSdk.
 */
package com.calverex.smart.sdk;

/**
 * Entry of the device SDK for the app and the business modules; see {@link ThingBaseSdk} for
 * the application, the event bus and the account region.
 */
public class ThingSdk extends ThingBaseSdk {

    protected ThingSdk() {
    }

    /** Same as {@link #isForeignAccount()} (the older name). */
    public static boolean isForeginAccount() {
        return isForeignAccount();
    }
}
