/*
 * Returns the logger set on the shared engine builder, or a fresh DefaultLog on each call when
 * none is set.
 */
package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.toolkit.api.ILog;

public final class AudioEngineLogs {

    public static ILog getLogger() {
        ILog log = ThingAudioEngineManager.Builder().getILog();
        return log == null ? new DefaultLog() : log;
    }
}
