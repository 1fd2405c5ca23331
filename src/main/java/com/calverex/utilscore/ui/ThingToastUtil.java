/*
 * Static entry point for toasts that forwards to a replaceable IToast, which is DefaultToast
 * unless setToast installs another.
 */
package com.calverex.utilscore.ui;

import android.content.Context;

public class ThingToastUtil {
    private static IToast iToast = new DefaultToast();

    public static void setToast(IToast toast) {
        // Null is ignored and the current implementation is kept.
        if (toast == null) {
            return;
        }

        iToast = toast;
    }

    public static void show(Context context, String msg) {
        iToast.show(context, msg);
    }

    public static void show(Context context, String msg, int duration) {
        iToast.show(context, msg, duration);
    }
}
