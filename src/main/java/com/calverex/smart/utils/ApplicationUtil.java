/*
 * Reads facts about this and other installed packages, and restarts the app, through the
 * Application held by ThingAppConfig rather than a caller's context. Version and label lookups go
 * through the PackageManager. The restart methods fire this package's launcher intent, and
 * relaunchApp can then end the process. isApplicationBroughtToBackground checks the
 * running-process list and the keyguard.
 */
package com.calverex.smart.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calverex.utilscore.config.ThingAppConfig;
import com.calverex.utilscore.logger.ThingLogUtil;

public final class ApplicationUtil {
    /**
     * @deprecated the context param is unused, use {@link #getAppVersionName()}
     */
    @Deprecated
    public static String getAppVersionName(Context context) {
        return getAppVersionName();
    }

    /**
     * @deprecated the context param is unused, use {@link #getApplicationName(String)}
     */
    @Deprecated
    public static String getApplicationName(Context context, String packageName) {
        return getApplicationName(packageName);
    }

    public static String getAppVersionName() {
        // Returns "0" when the version name is empty or the lookup throws; otherwise returns the
        // package's declared versionName.
        String result = "0";
        try {
            String versionName = ThingAppConfig.getApplication().getPackageManager().getPackageInfo(ThingAppConfig.getApplication().getPackageName(), 0).versionName;
            if (TextUtils.isEmpty(versionName)) {
                return result;
            } else {
                result = versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param packageName package name of the application
     */
    public static String getApplicationName(String packageName) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = ThingAppConfig.getApplication().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed yields null instead of a label.
            return null;
        }

        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    public static boolean isAppInstalled(String packageName) {
        boolean isInstalled = true;
        PackageManager mPackageManager = ThingAppConfig.getApplication().getPackageManager();
        try {
            // Only whether the lookup succeeds matters; NameNotFoundException is the single case
            // that reports false.
            mPackageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }


    /***
     * 重新唤醒应用程序，对于Launcher默认的主Activity
     */
    public static void restartApplication() {
        Application application = ThingAppConfig.getApplication();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (intent == null) {
            ThingLogUtil.e("ApplicationUtil", "Didn't exist launcher activity.");
            return;
        }
        // NEW_TASK is needed because an Application context starts the activity. CLEAR_TOP brings
        // an existing launcher activity forward and clears what sits above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        application.startActivity(intent);
    }

    /***
     * 重新启动应用程序
     *
     * @param isKillProcess ：是否要杀掉进程
     */
    public static void relaunchApp(final boolean isKillProcess) {
        final Application context = ThingAppConfig.getApplication();
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            ThingLogUtil.e("ApplicationUtil", "Didn't exist launcher activity.");
            return;
        }
        // CLEAR_TASK also empties the whole task first, so the launcher activity starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        if (!isKillProcess) {
            return;
        }

        // Both the kill and System.exit come after startActivity, so the new launch is requested
        // before this process stops.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static boolean isApplicationBroughtToBackground() {
        String packageName = ThingAppConfig.getApplication().getApplicationContext().getPackageName();
        ActivityManager am = (ActivityManager) ThingAppConfig.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager km = (KeyguardManager) ThingAppConfig.getApplication().getSystemService(Context.KEYGUARD_SERVICE);

        if (am == null) {
            return false;
        } else {
            // Takes the first process whose name starts with this package name, which also matches
            // its suffixed processes. It reports background when that process's importance is
            // neither foreground nor visible, or when the keyguard restricts input. No matching
            // process, or no ActivityManager, counts as foreground.
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.processName.startsWith(packageName)) {
                    boolean isBg = info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                    return isBg || km.inKeyguardRestrictedInputMode();
                }
            }
        }
        return false;
    }

}
