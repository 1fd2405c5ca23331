/*
 * Starts a service in the form the running Android version allows. On Android O and later it uses
 * a foreground start only when the shared ServiceNotificationHolder has a notification; otherwise
 * it logs and returns false without starting anything. On S and later, an IllegalStateException
 * thrown by that start falls back to a plain startService. Below O it always uses a plain start
 * and returns true.
 */
package com.calverex.sdk.matterlib;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calverex.smart.android.common.utils.L;

public class ServiceUtil {

    private final static String TAG = "ServiceUtil";

    private static boolean startForegroundServiceIfConfigured(Context context, Intent intent) {
        ServiceNotificationHolder notificationHodler = ServiceNotificationHolder.getInstance();
        if (notificationHodler.getNotification() != null) {
            context.startForegroundService(intent);
            return true;
        } else {
            L.e(TAG, "startForegroundService failure with not config notification");
            return false;
        }
    }

    public static boolean startServiceCompat(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                return startForegroundServiceIfConfigured(context,intent);
            }catch (IllegalStateException e) {
                context.startService(intent);
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return startForegroundServiceIfConfigured(context,intent);
        } else context.startService(intent);
        return true;
    }
}
