/*
 * Static SDK helpers over Android services: resource lookup by name with fallbacks, the
 * application label, foreground and main-process checks, a process-wide MQTT background flag, raw
 * asset reading, and firmware and protocol version comparisons. Language and dp conversions
 * delegate to ThingCommonUtil. The version checks share the private parse, which reduces text to
 * major.minor. The only state is the volatile flag, written by setMqttBackgroundConnectEnable and
 * read by isMqttBackgroundConnectEnable from any thread.
 */
package com.calverex.smart.android.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.text.TextUtils;

import com.calverex.smart.android.base.ThingSmartSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * SDK helpers: resources by name, app state, language and version checks.
 */
public class ThingUtil {

    /**
     * Volatile so that a change made on one thread is seen by the next read on another; it is
     * false until set.
     */
    private static volatile boolean sMqttBackgroundConnectEnable = false;

    public static Application getSystemApp() {
        return ThingSmartSdk.getApplication();
    }

    /**
     * The app's string resource with that name, else the default text.
     */
    public static String getString(Context context, String name, String defValue) {
        if (context == null || TextUtils.isEmpty(name)) {
            return defValue;
        }
        // getIdentifier returns 0 when no string of that name exists in the app's package.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            return defValue;
        }
        try {
            return context.getString(id);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * The app's drawable resource id with that name, else the default id.
     */
    public static int getDrawableResId(Context context, String name, int defId) {
        if (context == null || TextUtils.isEmpty(name)) {
            return defId;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            // A name missing under drawable is tried under mipmap next; defId is returned only
            // when both lookups give 0.
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        return id == 0 ? defId : id;
    }

    public static String getApplicationName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static String getLang(Context context) {
        return ThingCommonUtil.getLang(context);
    }

    public static boolean isZh(Context context) {
        return ThingCommonUtil.isZh(context);
    }

    public static int dip2px(Context context, float dp) {
        return ThingCommonUtil.dip2px(context, dp);
    }

    /**
     * Whether a process of this app is in the foreground.
     */
    public static boolean isAppForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // startsWith also matches the app's secondary processes named "package:suffix", so any
            // of them in the foreground counts.
            if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && p.processName != null && p.processName.startsWith(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether this is the app's main process (named after the package).
     */
    public static boolean isMainProgress(Context context) {
        if (context == null) {
            return false;
        }
        String name = null;
        // Application.getProcessName exists only from API 28; earlier versions, or an empty
        // result, fall back to finding this pid in the running process list.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo p : processes) {
                    if (p.pid == pid) {
                        name = p.processName;
                    }
                }
            }
        }
        // A name that could not be determined counts as the main process; only a known name that
        // differs from the package, such as "package:push", gives false.
        return TextUtils.isEmpty(name) || name.equals(context.getPackageName());
    }

    /**
     * Whether MQTT may connect while the app is in the background (off unless enabled).
     */
    public static boolean isMqttBackgroundConnectEnable() {
        return sMqttBackgroundConnectEnable;
    }

    public static void setMqttBackgroundConnectEnable(boolean enable) {
        sMqttBackgroundConnectEnable = enable;
    }

    /**
     * The content of an asset file, or null when it cannot be read. The key of the asset's
     * protection is not applied here: the asset is returned as stored.
     */
    public static byte[] getAssetsData(Context context, String fileName, byte[] key) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        // try-with-resources closes the stream on both paths; the loop copies 4 KB at a time until
        // read returns -1.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            L.w("ThingUtil", "asset not readable: " + fileName);
            return null;
        }
    }

    /**
     * Whether the gateway firmware version (e.g. "3.4") is at least the given one.
     */
    public static boolean checkHgwVersion(String version, float minVersion) {
        // parse gates the input: empty or non-numeric text gives false before any field
        // comparison.
        Double v = parse(version);
        if (v == null) {
            return false;
        }
        String[] have = version.trim().split("\\.");
        // Float.toString renders minVersion, e.g. 3.4f as "3.4", so both sides split into major
        // and minor.
        String[] min = Float.toString(minVersion).split("\\.");
        try {
            long haveMajor = Long.parseLong(have[0]);
            long minMajor = Long.parseLong(min[0]);
            // Majors compare first, and only equal majors reach the minor comparison, which is
            // numeric per field: "3.10" against 3.9 gives 10 >= 9, true, even though 3.10 < 3.9 as
            // decimals.
            if (haveMajor != minMajor) {
                return haveMajor > minMajor;
            }
            // A missing minor counts as 0, so "3" meets 3.0; a third field such as the ".1" in
            // "3.4.1" is ignored.
            return (have.length > 1 ? Long.parseLong(have[1]) : 0) >= (min.length > 1 ? Long.parseLong(min[1]) : 0);
        } catch (NumberFormatException e) {
            // Reached when a field is not an integer although parse accepted the text; the decimal
            // major.minor value is then compared, with the same slack as checkPvLastVersion.
            return v + 1e-6 >= minVersion;
        }
    }

    /**
     * Whether the gateway firmware version is at least the latest known one.
     */
    public static boolean checkHgwLastVersion(String version, float lastVersion) {
        return checkHgwVersion(version, lastVersion);
    }

    /**
     * Whether the protocol version is at least the latest known one.
     */
    public static boolean checkPvLastVersion(double pv, float lastVersion) {
        // The 1e-6 slack absorbs float widening: 2.2f becomes 2.2000000476837158 as a double, so a
        // pv of 2.2 would otherwise fail against 2.2f.
        return pv + 1e-6 >= lastVersion;
    }

    public static boolean checkPvLastVersion(String pv, float lastVersion) {
        Double v = parse(pv);
        return v != null && checkPvLastVersion(v, lastVersion);
    }

    /**
     * "3.4" -> 3.4; "3.4.1" -> 3.4 (major.minor); null when not a version.
     */
    private static Double parse(String version) {
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        String[] parts = version.trim().split("\\.");
        try {
            // A single field parses alone; with more, only the first two are joined, and a bad
            // first or second field yields null through the catch.
            if (parts.length == 1) {
                return Double.parseDouble(parts[0]);
            }
            return Double.parseDouble(parts[0] + "." + parts[1]);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
