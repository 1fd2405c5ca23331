/*
 * Deprecated wrapper whose methods forward to ThingToast. showToast uses Toast.LENGTH_LONG and
 * shortToast uses Toast.LENGTH_SHORT. The int overloads first turn a string resource id into text
 * via Context.getString. The make methods return the Toast that ThingToast builds, without showing
 * it here.
 */
package com.calverex.smart.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.calverex.smart.uispecs.component.toast.ThingToast;

@Deprecated
public class ToastUtil {
    public static void showToast(Context context, int resId) {
        // getString throws Resources.NotFoundException for an unknown resource id before any toast
        // is built.
        ToastUtil.showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String info) {
        ThingToast.show(context, info, Toast.LENGTH_LONG);
    }

    public static void shortToast(Context context, String info) {
        ThingToast.show(context, info, Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(Context context,
                                  String info,
                                  int duration,
                                  int gravity,
                                  int xOffset,
                                  int yOffset) {
        return ThingToast.makeToast(context, info, duration, gravity, xOffset, yOffset);
    }

    public static Toast makeViewToast(Context context, View toastView, int duration, int gravity,
                                      int xOffset, int yOffset) {
        return ThingToast.makeViewToast(context, toastView, duration, gravity, xOffset, yOffset);
    }

    /**
     * Has no effect, so toasts shown through this class are not cancelled by calling it.
     */
    public static void cancel() {
        //do nothing
    }

    public static void shortToast(Context context, int resId) {
        ToastUtil.shortToast(context, context.getString(resId));
    }

}
