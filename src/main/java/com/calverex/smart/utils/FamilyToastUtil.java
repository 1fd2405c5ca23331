/*
 * Resolves a string resource with the given context and shows the text through ThingToast.
 */
package com.calverex.smart.utils;

import android.content.Context;

import com.calverex.smart.uispecs.component.toast.ThingToast;

/**
 * Short toasts of the family pages.
 */
public class FamilyToastUtil {

    private FamilyToastUtil() {
    }

    public static void showFaimlyToast(Context context, int resId) {
        ThingToast.show(context, context.getString(resId));
    }
}
