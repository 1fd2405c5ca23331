/*
 * Supplies the camera SDK with its logger, stat-event sink and preference store, creating a
 * default for each on first request unless a setter has already installed one. Setters return this
 * so they can be chained, and a setter called after a getter still replaces the cached default for
 * later calls.
 */
package com.calverex.smart.camera.middleware;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.api.ICameraBuilder;
import com.calverex.smart.android.camera.sdk.api.ICameraSp;
import com.calverex.smart.android.camera.sdk.api.ICameraStatEvent;
import com.calverex.smart.android.camera.sdk.api.ILog;

public final class CameraBuilderImpl implements ICameraBuilder {

    public ILog log;
    public ICameraStatEvent statEvent;
    public ICameraSp sp;

    public CameraBuilderImpl() {
    }

    @Override
    public final ILog getLog() {
        if (log == null) {
            log = new CameraLogger();
        }
        return log;
    }

    @Override
    public final ICameraSp getSp(Context context) {
        if (sp == null) {
            sp = new CameraSpImpl(context);
        }
        return sp;
    }

    @Override
    public final String getSpName() {
        // Matches the file name CameraSpImpl opens in its constructor, so both refer to the same
        // preferences.
        return "ipc_sharePreference";
    }

    @Override
    public final ICameraStatEvent getStatEvent() {
        if (statEvent == null) {
            statEvent = new DefaultCameraStatEvent();
        }
        return statEvent;
    }

    @Override
    public final ICameraBuilder setLog(ILog log) {
        this.log = log;
        return this;
    }

    @Override
    public final ICameraBuilder setSp(ICameraSp sp) {
        this.sp = sp;
        return this;
    }

    @Override
    public final ICameraBuilder setStatEvent(ICameraStatEvent statEvent) {
        this.statEvent = statEvent;
        return this;
    }
}
