/*
 * Gives static access to the SDK's Application and reports whether that application is debuggable.
 */
package com.calverex.smart.camera.middleware;

import android.app.Application;
import android.content.pm.ApplicationInfo;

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

    public static boolean isDebuggable() {
        boolean debuggable;
        try {
            // Any exception from the lookup or flag read makes the result false instead of
            // propagating.
            debuggable = (ThingSdk.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            debuggable = false;
        }

        return debuggable;
    }
}
