/*
 * Saves and reads one home id under a fixed preferences key; saving again overwrites the earlier
 * id.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.base.utils.PreferencesUtil;

/**
 * Keeps the id of the home whose detail was loaded last (HomeDetailCallbackAdapter), in the SDK's
 * preferences.
 */
public class HomeIdStore {
    public static final String KEY_HOME_ID = "s_last_home_id";

    public void saveHomeId(long homeId) {
        PreferencesUtil.set(KEY_HOME_ID, homeId);
    }

    public long getHomeId() {
        // Returns 0 when no id has been saved yet.
        return PreferencesUtil.getLong(KEY_HOME_ID, 0L);
    }
}
