/*
 * Process-wide singleton that keeps the current home in memory for screens to set and read back;
 * the home list comes straight from the SDK's home manager and is not cached here.
 */
package com.tuya.smart.android.demo.family;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;

/**
 * The home (family) the app shows: the current home chosen by the screens, and the user's homes.
 */
public class FamilyManager {

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile FamilyManager sInstance;

    private HomeBean mCurrentHome;

    public static FamilyManager getInstance() {
        if (sInstance == null) {
            synchronized (FamilyManager.class) {
                if (sInstance == null) {
                    sInstance = new FamilyManager();
                }
            }
        }
        return sInstance;
    }

    /** The current home; an empty HomeBean (id 0) until one is chosen. */
    public HomeBean getCurrentHome() {
        if (mCurrentHome == null) {
            // Creates the empty bean on first use and keeps it, so later calls return the same
            // object until setCurrentHome replaces it.
            mCurrentHome = new HomeBean();
        }
        return mCurrentHome;
    }

    public void setCurrentHome(HomeBean homeBean) {
        mCurrentHome = homeBean;
    }

    /** The current home's id, 0 when none is chosen. */
    public long getCurrentHomeId() {
        // Reads the field directly instead of calling getCurrentHome, so asking for the id never
        // creates the empty bean.
        return mCurrentHome == null ? 0L : mCurrentHome.getHomeId();
    }

    /** Loads the user's homes from the cloud. */
    public void getHomeList(IThingGetHomeListCallback callback) {
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(callback);
    }
}
