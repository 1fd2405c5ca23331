/*
 * Forwards each log level to the matching L method, and drops every call while its own enabled
 * flag is off.
 */
package com.calverex.smart.camera.base.impl;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.camera.base.api.ILog;

public class DefaultLog implements ILog {

    /**
     * Independent of the builder's log switch, so output routed through ThingCameraL appears only
     * when both flags are on.
     */
    private boolean enabled = true;

    @Override
    public void setLogEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void v(String tag, String msg) {
        if (!enabled) return;
        L.v(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        if (!enabled) return;
        L.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        if (!enabled) return;
        L.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        if (!enabled) return;
        L.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        if (!enabled) return;
        L.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        if (!enabled) return;
        L.e(tag, msg, tr);
    }
}
