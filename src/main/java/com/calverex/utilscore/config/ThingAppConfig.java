/*
 * Process-wide static app settings: init records the debug flag, context, application and flavor
 * channel, and other callers read them through static getters. Several getters fill themselves
 * lazily: getContext falls back to getApplication, which falls back to
 * ThingUtilsCore.getApplication, and the class loader comes from that application. The version
 * name is read once and cached, with "1.0.0" used when the read fails. getRegionType reads the
 * stored context directly and has no fallback, so it depends on init having run first.
 */
package com.calverex.utilscore.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calverex.utilscore.core.ThingUtilsCore;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.util.Locale;

public class ThingAppConfig {
    private static final String TAG = "ThingAppConfig";
    public static final String APP_TAG = "THING";

    /**
     * Public and mutable, so any caller can change it; init overwrites it with the value passed
     * in.
     */
    public static boolean DEBUG = false;

    /**
     * Used only until init runs; init replaces it with the channel argument, even a null one.
     */
    private static String mFlavor = "tuya";
    private static String mVersion;
    private static Application mApplication;
    private static ClassLoader mClassLoader;
    private static Context mContext;
    private static boolean isOEM;

    public static void init(Context context, String channel, boolean isDebug) {

        ThingAppConfig.DEBUG = isDebug;
        ThingAppConfig.mContext = context;
        // The cast throws ClassCastException when the application context is not an Application
        // subclass.
        mApplication = (Application) context.getApplicationContext();
        mFlavor = channel;

    }

    /**
     * Not synchronized, unlike getApplication; it stores the application as the context so later
     * calls skip the lookup.
     */
    public static Context getContext() {
        if (mContext == null) mContext = getApplication();
        return mContext;
    }

    /**
     * Stays false until this is called; init does not touch it.
     */
    public static void setOEMTag(boolean isOEM) {
        ThingAppConfig.isOEM = isOEM;
    }

    public static boolean isOEM() {
        return isOEM;
    }

    /**
     * Reads the "region" meta-data entry, case-insensitively, from the manifest. It returns FULL
     * when the value is missing, empty or unknown. mContext must be set by init, or this throws a
     * NullPointerException.
     */
    public static ThingRegionEnum getRegionType() {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(mContext.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            String region = applicationInfo.metaData == null ? null : applicationInfo.metaData.getString("region");
            if (TextUtils.isEmpty(region)) {
                return ThingRegionEnum.FULL;
            }
            // Both sides are lowercased with the same locale, so manifest value "China" matches
            // CHINA and "International" matches INTERNATION.
            region = region.toLowerCase(Locale.CHINA);
            for (ThingRegionEnum tre : ThingRegionEnum.values()) {
                if (tre.getValue().toLowerCase(Locale.CHINA).equals(region)) {
                    return tre;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Also reached when the package lookup fails or no enum value matches.
        return ThingRegionEnum.FULL;
    }

    /**
     * get version name by context.
     */
    public synchronized static String getVersionName() {

        // Once set, either by a successful read or by the fallback, the value is kept for the life
        // of the process.
        if (mVersion != null)
            return mVersion;

        try {
            // getContext() runs first so mContext is filled in before its package name is read;
            // any failure, including a null context, is caught below.
            mVersion = getContext().getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            ThingLogUtil.e(TAG, "getVersionName exception, msg: " + e.getMessage());
            mVersion = "1.0.0";
        }

        return mVersion;
    }

    public synchronized static Application getApplication() {
        if (mApplication == null) {
            mApplication = ThingUtilsCore.getApplication();
        }
        return mApplication;
    }

    /**
     * Looks up the display label of the package named by bundleName, which may be any installed
     * package, using the given context's package manager rather than the stored context.
     */
    public static String getApplicationName(Context context, String bundleName) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(bundleName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
            return null;
        }
        // If the lookup fails, null is returned.
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * Cached after the first call from whatever application getApplication returns at that moment.
     */
    public synchronized static ClassLoader getClassLoader() {
        if (mClassLoader == null) {
            mClassLoader = getApplication().getClassLoader();
        }
        return mClassLoader;
    }

    /**
     * check current language is chinese.
     *
     * @return true if the current language is chinese.
     */
    public static boolean isChineseLang() {
        // For a zh_CN default locale the country is "CN", so this check fails and the language
        // test below returns true; en_US fails both and returns false.
        String country = Locale.getDefault().getCountry().toUpperCase();
        if (!TextUtils.isEmpty(country) && country.equals("ZH"))
        {
            return true;
        }
        return Locale.getDefault().getLanguage().equals("zh");
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static String getFlavor() {
        return mFlavor;
    }

}
