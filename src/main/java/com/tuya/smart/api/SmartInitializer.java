/*
 * Static entry point that starts the framework through LauncherApplicationAgent and holds the
 * process-wide debug flag. The init overloads can first install a logger into LogUtil and an
 * executor into SmartExecutor, so both are in place before onCreate runs. Pipelines are started
 * separately through startPipeLine.
 */
package com.tuya.smart.api;

import android.app.Application;

import com.calverex.smart.api.logger.ILogger;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.api.start.PipeLineManager;
import com.calverex.smart.framework.pipeline.SmartExecutor;

import java.util.concurrent.Executor;

public class SmartInitializer {

    /**
     * debug模式
     */
    public static boolean isDebug = false;

    public static void init(Application application) {
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    public static void init(Application application, ILogger logger) {
        // Installed before onCreate so startup code already logs through this logger.
        LogUtil.setLogger(logger);
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    public static void init(Application application, ILogger logger, Executor service) {
        LogUtil.setLogger(logger);
        // Set before onCreate so work dispatched during startup can run on this executor.
        SmartExecutor.getInstance().setExecutor(service);
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    public static void setEnableServiceRedirect(boolean isEnable) {
        MicroServiceManager.getInstance().setEnableRedirect(isEnable);
    }

    /**
     * DefaultLogger reads this flag on each v, i and d call, so it takes effect at once.
     */
    public static void setDebug(boolean isDebug) {
        SmartInitializer.isDebug = isDebug;
    }

    /**
     * The sync application pipeline is started first, then the async one.
     */
    public static void startPipeLine() {
        PipeLineManager.startSyncApplicationPipeLine();
        PipeLineManager.startAsyncApplicationPipeLine();
    }
}
