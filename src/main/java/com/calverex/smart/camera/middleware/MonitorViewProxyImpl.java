/*
 * Adapts a Monitor view to the AbsMonitorViewProxy API. Each call is forwarded to the one Monitor
 * created in the constructor, either directly or through its config object. getView hands out the
 * Monitor itself, so the caller places it in its layout and drives lifecycle, scaling, rotation,
 * rocker and click behaviour through this proxy.
 */
package com.calverex.smart.camera.middleware;

import android.content.Context;
import android.view.View;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;
import com.calverex.smart.camera.ipccamerasdk.monitor.AbsMonitorViewProxy;
import com.calverex.smart.camera.ipccamerasdk.monitor.Monitor;
import com.calverex.smart.camera.ipccamerasdk.monitor.MonitorClickCallback;
import com.calverex.smart.camera.ipccamerasdk.monitor.RockerAvailableDirection;

public final class MonitorViewProxyImpl extends AbsMonitorViewProxy {

    public final Monitor monitor;

    public MonitorViewProxyImpl(Context context) {
        // The Monitor is built on the application context, so it does not hold on to the context
        // passed in.
        monitor = new Monitor(context.getApplicationContext());
    }

    @Override
    public final View getView() {
        return monitor;
    }

    @Override
    public final void setType(int type) {
        if (monitor != null) {
            monitor.setType(type);
        }
    }

    @Override
    public final void setShowMode(int mode) {
        monitor.setShowMode(mode);
    }

    @Override
    public final void setZoomListener(OnRenderZoomListener listener) {
        monitor.setZoomListener(listener);
    }

    @Override
    public final void setTrackingStatus(boolean enable) {
        monitor.setTrackingStatus(enable);
    }

    @Override
    public final void onResume() {
        monitor.onResume();
    }

    @Override
    public final void onPause() {
        monitor.onPause();
    }

    @Override
    public final void setScaleMultiple(float multiple) {
        // Both setScaleMultiple and setExactScaleFactor call setScaleFactor, so here the two
        // behave the same.
        monitor.setScaleFactor(multiple);
    }

    @Override
    @Deprecated
    public final void setFullScale() {
        monitor.setFullScale();
    }

    @Override
    public final void setExactScaleFactor(float scaleFactor) {
        monitor.setScaleFactor(scaleFactor);
    }

    @Override
    public final void setMaxScaleFactor(float scaleFactor) {
        // The maximum scale lives on the Monitor's config, and getMaxScaleFactor reads the same
        // value back.
        monitor.getConfig().setMaxScaleFactor(scaleFactor);
    }

    @Override
    public final float getMaxScaleFactor() {
        return monitor.getConfig().getMaxScaleFactor();
    }

    @Override
    public final void setScalable(boolean scalable) {
        monitor.getConfig().setScalable(scalable);
    }

    @Override
    public final void setOnRenderDirectionCallback(Object callback) {
        // The callback is typed Object and passed through without any type check here.
        monitor.setOnRenderDirectionCallback(callback);
    }

    @Override
    public final void setRotateAngle(float angle) {
        if (monitor != null) {
            // The angle goes to the Monitor's setMRotation.
            monitor.setMRotation(angle);
        }
    }

    @Override
    public final void setRockerEnabled(boolean enabled) {
        monitor.setRockerEnabled(enabled);
    }

    @Override
    public final void setOnMonitorClickListener(MonitorClickCallback callback) {
        monitor.setOnMonitorClickListener(callback);
    }

    @Override
    public final boolean isRockMode() {
        return monitor.isRockMode();
    }

    @Override
    public final void setRockerAvailableDirection(boolean up, boolean down, boolean left, boolean right) {
        // The rocker directions become the Monitor's PTZ available directions, passed in the same
        // up, down, left, right order.
        monitor.setPTZAvailableDirection(up, down, left, right);
    }

    @Override
    public final RockerAvailableDirection getRockerAvailableDirection() {
        return monitor.getRockerAvailableDirection();
    }

    @Override
    public final void setSupportDoubleClick(boolean supportDoubleClick) {
        if (monitor != null) {
            // Double-click support is stored on the config, like the scale settings.
            monitor.getConfig().setSupportDoubleClick(supportDoubleClick);
        }
    }
}
