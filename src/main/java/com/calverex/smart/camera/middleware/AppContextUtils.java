package com.calverex.smart.camera.middleware;

import android.app.Application;

import com.calverex.smart.sdk.ThingSdk;

/**
 * ThingCamera SDK 公共方法封装。
 * <p>
 * 该类为工具类。
 */
public final class AppContextUtils {

    public static Application getApplication() {
        return ThingSdk.getApplication();
    }

    /**
     * Any failure reading the application info, such as no application yet, reports
     * non-debuggable.
     */
    public static boolean isDebuggable() {
        boolean debuggable;
        try {
            // 2 is ApplicationInfo.FLAG_DEBUGGABLE
            debuggable = (ThingSdk.getApplication().getApplicationInfo().flags & 2) != 0;
        } catch (Exception e) {
            debuggable = false;
        }

        return debuggable;
    }
}
