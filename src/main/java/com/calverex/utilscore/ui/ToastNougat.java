/*
 * On Android 7.1 (API 25), wraps a Toast's internal handler so exceptions thrown while the toast
 * handles its messages are logged instead of propagating. A static block looks up Toast's private
 * mTN field and that type's mHandler field once by reflection. hook then reads the current handler
 * from a given toast and swaps in a SafeHandler that delegates to it. On any other API level both
 * steps do nothing.
 */
package com.calverex.utilscore.ui;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calverex.utilscore.logger.ThingLogUtil;

import java.lang.reflect.Field;

public class ToastNougat {
    private static final String TAG = "ToastNougat";

    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                sField_TN = Toast.class.getDeclaredField("mTN");
                sField_TN.setAccessible(true);
                sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
                sField_TN_Handler.setAccessible(true);
            }
        } catch (Throwable e) {
            ThingLogUtil.w(TAG, "reflect error: " + e);
        }
    }

    private ToastNougat() {
    }

    public static void hook(Toast toast) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1)
            return;
        try {
            // If the static lookup failed, the fields are null; the resulting exception is caught
            // and logged, and the toast is left unchanged.
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            if (null != preHandler) {
                sField_TN_Handler.set(tn, new SafeHandler(preHandler));
            } else {
                ThingLogUtil.w(TAG, "preHandler is null");
            }
        } catch (Throwable e) {
            ThingLogUtil.w(TAG, "hook error: " + e);
        }
    }

    private static class SafeHandler extends Handler {
        private Handler impl;

        public SafeHandler(Handler impl) {
            this.impl = impl;
        }

        public void dispatchMessage(Message msg) {
            try {
                // For messages without a Runnable, Handler's dispatch calls handleMessage below,
                // so the wrapped handler's work runs inside this try.
                super.dispatchMessage(msg);
            } catch (Throwable e) {
                ThingLogUtil.w(TAG, "dispatchMessage error" + e);
            }
        }

        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
            ThingLogUtil.d(TAG, "handleMessage, transfer");
        }
    }
}
