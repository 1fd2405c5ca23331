/*
 * The resource overloads resolve the string with the caller's context and pass it to the text
 * form, which shows it with LENGTH_SHORT or LENGTH_LONG.
 */
package com.tuya.smart.android.demo.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts through the application context, so that a toast holds no screen.
 */
public class ToastUtil {

    public static void shortToast(Context context, String text) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Context context, int resId) {
        shortToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }
}
