/*
 * Static holder for the active ThingAvLoggerManager.Builder. It creates a default builder on first
 * access and hands out that builder's logger and library loader, which ThingAvLoggerManager and
 * StatEventImpl use.
 */
package com.calverex.smart.avlogger.toolkit;

import com.calverex.smart.avlogger.ThingAvLoggerManager;
import com.calverex.smart.avlogger.toolkit.api.ILibLoader;
import com.calverex.smart.avlogger.toolkit.api.ILog;
import com.calverex.smart.avlogger.toolkit.impl.LibLoaderImpl;
import com.calverex.smart.avlogger.toolkit.impl.LogImpl;

public final class ToolKit {

    public static ThingAvLoggerManager.Builder builder;

    /**
     * The builder's getter already creates and caches a LibLoaderImpl when none was set. This
     * branch only returns a fresh, uncached default if that getter yields null.
     */
    public static ILibLoader ILibLoader() {
        ILibLoader iLibLoader = getBuilder().getILibLoader();
        if (iLibLoader == null) {
            return new LibLoaderImpl();
        }
        return iLibLoader;
    }

    public static ILog L() {
        ILog iLog = getBuilder().getILog();
        if(iLog == null){
            return new LogImpl();
        }
        return iLog;
    }

    public static ThingAvLoggerManager.Builder getBuilder(){
        if(builder==null){
            builder = ThingAvLoggerManager.Builder();
        }
        return builder;
    }

    /**
     * Replaces the builder wholesale; loggers and loaders handed out earlier keep the objects they
     * already returned.
     */
    public static void setToolKitBuilder(ThingAvLoggerManager.Builder builder) {
        ToolKit.builder = builder;
    }
}
