/*
 * Pipeline name constants, plus static methods that forward the start calls to
 * PipeLineManagerImpl. SmartInitializer.startPipeLine calls the sync and async application methods
 * in that order. The tab launcher pipeline is started on its own.
 */
package com.tuya.smart.api.start;

import com.calverex.smart.framework.pipeline.PipeLineManagerImpl;

public class PipeLineManager {

    public static final String PIPE_LINE_TAB_LAUNCHER_STARTED = "PIPE_LINE_TAB_LAUNCHER_STARTED";

    public static final String PIPE_LINE_APPLICATION_SYNC = "PIPE_LINE_APPLICATION_SYNC";

    public static final String PIPE_LINE_APPLICATION_ASYNC = "PIPE_LINE_APPLICATION_ASYNC";

    public static void startSyncApplicationPipeLine() {
        PipeLineManagerImpl.startSyncApplicationPipeLine();
    }

    public static void startAsyncApplicationPipeLine() {
        PipeLineManagerImpl.startAsyncApplicationPipeLine();
    }

    public static void startTabLauncherPipeLine() {
        PipeLineManagerImpl.startTabLauncherPipeLine();
    }
}
