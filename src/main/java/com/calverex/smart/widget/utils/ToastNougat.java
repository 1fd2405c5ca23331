/*
 * On API 25 only, replaces the internal handler of a Toast's mTN object with SafeHandler, so
 * exceptions thrown while it dispatches messages are logged instead of propagating. The static
 * block looks up the private fields mTN and mHandler by reflection once. If that fails the fields
 * stay null, and hook then only logs the resulting error.
 */
package com.calverex.smart.widget.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calverex.smart.android.common.utils.L;

import java.lang.reflect.Field;

public class ToastNougat {
    private static final String TAG = "ToastNougat";
    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Throwable e) {
        }
    }

    private ToastNougat() {
    }

    public static void hook(Toast toast) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) return;
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            if (preHandler != null) {
                sField_TN_Handler.set(tn, new SafeHandler(preHandler));
            } else {
                L.w(TAG, "preHandler is null");
            }
        } catch (Throwable e) {
            L.w(TAG, "hook error: " + e);
        }
    }

    /**
     * Forwards each message to the wrapped handler's handleMessage and catches anything thrown
     * during dispatch, including from that call; messages carrying a Runnable are run by the base
     * dispatch under the same catch.
     */
    private static class SafeHandler extends Handler {

        private Handler impl;

        public SafeHandler(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Throwable e) {
                L.w(TAG, "dispatchMessage error" + e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            //need to call the original handler
            impl.handleMessage(msg);
            L.d(TAG, "handleMessage, transfer");
        }
    }
}
