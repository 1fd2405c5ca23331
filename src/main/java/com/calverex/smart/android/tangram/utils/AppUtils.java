/*
 * App-wide helpers: a Context that setContext stores or, failing that, the Application got by
 * reflection; the version name; the current process name; and posting work to the main thread.
 * getProcessName asks ActivityManager first and reads /proc only when that gives an empty name.
 */
package com.calverex.smart.android.tangram.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

public class AppUtils {

    /**
     * Bound to the main Looper when the class loads, so posted runnables run on the UI thread
     * whichever thread calls runOnUiThread.
     */
    private static final Handler sAppHandler = new Handler(Looper.getMainLooper());
    private static Context context;

    public static void setContext(Context outSideContext) {
        context = outSideContext;
    }

    public static Context getApplication() {
        // A Context given to setContext wins; otherwise ActivityThread.currentApplication is
        // called by reflection, and any failure there ends in null.
        if (null != context)
            return context;
        try {

            final Method method = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication");
            return (Application) method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前应用版本号
     */
    public static String getAppVersionName(Context context) {
        String versionName = "0";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            // A null or empty versionName, or any exception such as a missing package, gives the
            // fallback "0".
            if (TextUtils.isEmpty(versionName)) {
                return "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取当前进程名字
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String procName = readProcNameFromService(context, pid);
        if (TextUtils.isEmpty(procName)) {
            procName = readProcNameFromCmd(pid);
        }
        return procName;
    }

    private static String readProcNameFromService(Context context, int pid) {
        try {
            ActivityManager activityManager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return "";
            }

            // A null list makes the loop throw, which the catch turns into "", the same result as
            // finding no matching pid.
            List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String readProcNameFromCmd(int pid) {
        BufferedReader reader = null;
        try {
            File cmdFile = new File("/proc/" + pid + "/cmdline");
            reader = new BufferedReader(new FileReader(cmdFile));
            // cmdline separates its parts with NUL characters, and trim drops those at the ends
            // because it removes every char up to U+0020. An empty file makes readLine return
            // null, and the resulting exception is swallowed, so the method returns null.
            return reader.readLine().trim();
        } catch (Throwable throwable) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The runnable is always queued, even when called on the main thread, so it runs after the
     * current message rather than at once.
     */
    public static void runOnUiThread(final Runnable runnable) {
        sAppHandler.post(runnable);
    }

}
