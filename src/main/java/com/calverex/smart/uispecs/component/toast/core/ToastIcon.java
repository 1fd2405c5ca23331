/*
 * Enum that maps each toast icon kind to the drawable resource id the toast shows; callers read
 * the id through getResId.
 */
package com.calverex.smart.uispecs.component.toast.core;

import com.calverex.smart.uispecs.R;

/**
 * The icons that a toast can show above its text.
 */
public enum ToastIcon {
    SUCCESS(R.drawable.uispecs_toast_icon_success),
    FAIL(R.drawable.uispecs_toast_icon_fail),
    WARNING(R.drawable.uispecs_toast_icon_warning),
    ;

    private final int resId;

    ToastIcon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
