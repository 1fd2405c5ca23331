/*
 * Android creates the Application once per process and calls onCreate before any screen starts.
 * onCreate always runs preInitSdk, and it runs initSdk and push registration only when the stored
 * login flag is set. preInitSdk is synchronized and guarded by mSdkReady, so later calls from
 * initSdk return at once. The context, the screen list and the flags are static and shared by
 * every screen through the class. The alarm-sound flag and the camera connection live on the
 * instance.
 */
package com.tuya.smart.android.demo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.calverex.sdk.home.HomeSdkPlugins;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.nativeapi.StandInNativeLibraries;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.tuya.smart.android.demo.base.utils.LoginHelper;
import com.tuya.smart.android.demo.babycare.BabyCareServer;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's Application: sets the SDK up (its plugins in PluginManager, its network pointed at
 * the cloud), registers for push while a user is signed in, keeps the app context and the screens
 * that clearActivity closes together, and the flags that the screens share.
 */
public class TuyaSmartApp extends Application {
    private static final String TAG = "TuyaSmartApp";
    /** The app's key and secret with the cloud. */
    private static final String APP_KEY = "babycare";
    private static final String APP_SECRET = "babycare-secret";
    /** Preference holding the push device token while push is registered. */
    public static final String PREF_PUSH_TOKEN = "push_token";

    /** Set after a login or registration so that the device list loads from the server once. */
    public static boolean isInit;
    public static boolean isFlip;
    /** Set when a room or device changed so that the device list reloads. */
    public static boolean isInfoChange;

    /**
     * Set in onCreate, so getAppContext returns null before that point.
     */
    private static Context sContext;
    /**
     * A plain ArrayList, kept in registration order; addActivity keeps each screen in it only
     * once.
     */
    private static final List<Activity> sActivities = new ArrayList<>();

    /**
     * Read and written only inside the synchronized preInitSdk.
     */
    private boolean mSdkReady;
    /** Whether an alarm sound is playing (BluetoothService starts it, the alarm screens stop it). */
    private boolean mPlayMusic;
    /** The camera connection that the camera screens share. */
    private IThingSmartCameraP2P mCameraP2P;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so that getAppContext works for anything the steps of preInitSdk start.
        sContext = this;
        preInitSdk();
        // Only a user who stayed signed in from an earlier run is set up here; otherwise initSdk
        // runs after a login.
        if (PreferenceUtils.getBoolean(this, LoginHelper.PREF_LOGIN)) {
            initSdk();
            registerPush();
        }
    }

    /**
     * Sets the SDK up before anyone signs in (sending a verification code, logging in): the cloud
     * that the network layer talks to, then the SDK's plugins. Runs once.
     */
    public synchronized void preInitSdk() {
        // All calls after the first successful one return here.
        if (mSdkReady) {
            return;
        }
        // the stand-in cloud on loopback; it sets the URL the network layer reads
        StandInCloud.start();
        // the stand-in of the app's own server (babies, use modes, records); HttpUtils reads its address
        BabyCareServer.start();
        HomeSdkPlugins.init(this, APP_KEY, APP_SECRET);
        // the stand-in of the camera SDK's native libraries (after the P2P plugin is registered)
        StandInNativeLibraries.install();
        // the framework: micro-services and routes, the start-up pipelines (theme, family), Fresco
        ThingWrapper.init(this);
        // Set last, so the flag means every step above completed. If a step throws, the flag stays
        // false and the next call starts again from the top.
        mSdkReady = true;
    }

    /** Sets the SDK up for the signed-in user: after a login and at a start with a signed-in user. */
    public void initSdk() {
        // preInitSdk has already run in onCreate, so here it returns at once and only isInit
        // changes.
        preInitSdk();
        // Static, so it stays true for the rest of the process until some other code clears it.
        isInit = true;
    }

    /** Registers this device for push messages; the token is kept while the user stays signed in. */
    public void registerPush() {
        // Only a success stores the token. A failure is only logged, so any token stored earlier
        // is kept.
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                PreferenceUtils.putString(TuyaSmartApp.this, PREF_PUSH_TOKEN, deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.w(TAG, "push registration failed: " + code + " " + message);
            }
        });
    }

    /** Stops push for this device (at sign-out and account cancellation). */
    public void unregisterPush() {
        // Overwrites the stored token with an empty string rather than removing the key.
        PreferenceUtils.putString(this, PREF_PUSH_TOKEN, "");
    }

    public boolean isPlayMusic() {
        return mPlayMusic;
    }

    /**
     * An instance field, so the value is lost when the process ends.
     */
    public void setPlayMusic(boolean playMusic) {
        mPlayMusic = playMusic;
    }

    public IThingIPCCore getCameraInstance() {
        // Not cached: every call asks ThingIPCSdk again.
        return ThingIPCSdk.getCameraInstance();
    }

    public IThingSmartCameraP2P getCameraP2P() {
        return mCameraP2P;
    }

    public void setCameraP2P(IThingSmartCameraP2P cameraP2P) {
        mCameraP2P = cameraP2P;
    }

    public static Context getAppContext() {
        return sContext;
    }

    /**
     * Screens stay in the list until clearActivity runs, even after they finish on their own.
     */
    public static void addActivity(Activity activity) {
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    /** Finishes every screen that addActivity registered. */
    public static void clearActivity() {
        for (Activity activity : sActivities) {
            // Screens that are already finishing are skipped, so finish is not called on them
            // twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied after the loop, not during it, so the loop never changes the list it
        // walks.
        sActivities.clear();
    }
}
