/*
 * Implements the IPC SDK's ILog by forwarding each level to the common L utility with "[IPC] "
 * prefixed to the tag, so tag "Player" logs as "[IPC] Player". One flag, on by default, is checked
 * on every call; setLogEnabled(false) drops all levels until it is turned on again.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.camera.sdk.api.ILog;
import com.calverex.smart.android.common.utils.L;

public final class CameraLogger implements ILog {
    /**
     * Public, so it can also be changed directly without setLogEnabled.
     */
    public boolean enabled = true;

    @Override
    public final void d(String tag, String message) {
        if (!enabled) {
            return;
        }
        L.d("[IPC] " + tag, message);
    }

    @Override
    public final void e(String tag, String message) {
        if (!enabled) {
            return;
        }
        L.e("[IPC] " + tag, message);
    }

    @Override
    public final void e(String tag, String message, Throwable throwable) {
        if (!enabled) {
            return;
        }
        L.e("[IPC] " + tag, message, throwable);
    }

    @Override
    public final void i(String tag, String message) {
        if (!enabled) {
            return;
        }
        L.i("[IPC] " + tag, message);
    }

    @Override
    public final void setLogEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void v(String tag, String message) {
        if (!enabled) {
            return;
        }
        L.v("[IPC] " + tag, message);
    }

    @Override
    public final void w(String tag, String message) {
        if (!enabled) {
            return;
        }
        L.w("[IPC] " + tag, message);
    }
}
