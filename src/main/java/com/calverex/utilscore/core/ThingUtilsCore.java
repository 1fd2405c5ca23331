/*
 * Keeps the Application and an optional API environment config in static fields for the whole
 * process. Three chained init overloads set them: each wider overload calls the narrower one
 * first, then adds the logger and toast hooks, and then the API config. getApplication returns
 * null until init has run, and getEnv returns ONLINE until the six-argument init has stored a
 * config.
 */
package com.calverex.utilscore.core;

import android.app.Application;

import com.calverex.utilscore.config.ThingApiConfig;
import com.calverex.utilscore.config.ThingAppConfig;
import com.calverex.utilscore.logger.ILogger;
import com.calverex.utilscore.logger.ThingLogUtil;
import com.calverex.utilscore.ui.IToast;
import com.calverex.utilscore.ui.ThingToastUtil;

public class ThingUtilsCore {

    private static Application app;
    private static ThingApiConfig mApiConfig;

    /**
     * @param context 应用的上下文
     * @param channel 渠道
     */
    public static void init(Application context, String channel, boolean isDebug) {
        app = context;
        ThingAppConfig.init(context, channel, isDebug);
    }

    /**
     * @param context 应用的上下文
     * @param channel 渠道
     * @param iLogger 日志扩展实现
     */
    public static void init(Application context, String channel, boolean isDebug, ILogger iLogger, IToast iToast) {
        init(context, channel, isDebug);
        ThingLogUtil.setLogger(iLogger);
        ThingToastUtil.setToast(iToast);
    }

    /**
     * @param context   应用的上下文
     * @param channel   渠道
     * @param iLogger   日志扩展实现
     * @param apiConfig api环境
     */
    public static void init(Application context, String channel, boolean isDebug, ILogger iLogger, IToast iToast,
            ThingApiConfig apiConfig) {
        init(context, channel, isDebug, iLogger, iToast);
        mApiConfig = apiConfig;
    }

    public static Application getApplication() {
        return app;
    }

    /**
     * Falls back to ONLINE when the six-argument init was never called or was given a null config.
     */
    public static ThingApiConfig.EnvConfig getEnv() {
        if (null != mApiConfig) {
            return mApiConfig.getEnv();
        }
        return ThingApiConfig.EnvConfig.ONLINE;
    }
}
