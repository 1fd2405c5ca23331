/*
 * Camera SDK configuration. Setters return the builder so calls chain, and the getters give SDK
 * code the configured logger, stat sink and store.
 */
package com.calverex.smart.android.camera.sdk.api;

import android.content.Context;
import com.calverex.smart.android.camera.sdk.api.ICameraSp;
import com.calverex.smart.android.camera.sdk.api.ICameraStatEvent;
import com.calverex.smart.android.camera.sdk.api.ILog;

/**
 * Settings of the camera SDK: its logger, its stat-event sink and its key-value store.
 */
public interface ICameraBuilder {

    ILog getLog();

    /**
     * Unlike the other getters it needs a Context; getSpName gives the store's name.
     */
    ICameraSp getSp(Context context);

    String getSpName();

    ICameraStatEvent getStatEvent();

    ICameraBuilder setLog(ILog log);

    ICameraBuilder setSp(ICameraSp sp);

    ICameraBuilder setStatEvent(ICameraStatEvent statEvent);
}
