/*
 * Entry point for starting the SDK: each init overload ends by calling
 * LauncherApplicationAgent.onCreate, with the longer overloads first installing a logger and then
 * an executor. The other methods pass a redirect switch to MicroServiceManager, store the debug
 * flag, or start the application pipeline.
 */
package com.calverex.smart.api;

import android.app.Application;

import com.calverex.smart.api.logger.ILogger;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.framework.pipeline.SmartExecutor;

import java.util.concurrent.Executor;

public class SmartInitializer {
    public static boolean isDebug;

    /**
     * init sdk service
     *
     * @param application application
     */
    public static void init(Application application) {
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    /**
     * set the logger implementation and init sdk service
     *
     * @param application           application
     * @param smartLoggerDelegate logger implementation
     */
    public static void init(Application application, ILogger smartLoggerDelegate) {
        LogUtil.setLogger(smartLoggerDelegate);
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    /**
     * Order matters: the logger and executor are set before onCreate, so both are already in place
     * when startup runs.
     */
    public static void init(Application application, ILogger smartLoggerDelegate, Executor executor) {
        LogUtil.setLogger(smartLoggerDelegate);
        SmartExecutor.getInstance().setExecutor(executor);
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    public static void setEnableServiceRedirect(boolean enableServiceRedirect) {
        MicroServiceManager.getInstance().setEnableRedirect(enableServiceRedirect);
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void startPipeLine() {
        PipeLineManager.startApplicationPipeLine();
    }
}
