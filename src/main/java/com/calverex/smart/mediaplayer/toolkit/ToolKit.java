/*
 * Gives the media player a library loader and a logger taken from the builder passed to
 * setToolKitBuilder, or System.loadLibrary and android.util.Log when none is set. Both are looked
 * up on every call, so a builder set later takes effect at the next call.
 */
package com.calverex.smart.mediaplayer.toolkit;

import android.util.Log;

import com.calverex.smart.mediaplayer.ThingMediaPlayerManager;
import com.calverex.smart.mediaplayer.toolkit.api.ILibLoader;
import com.calverex.smart.mediaplayer.toolkit.api.ILog;

/**
 * Static access to the host-supplied loader and logger of the media player, with defaults.
 */
public final class ToolKit {

    /**
     * Null until setToolKitBuilder is called; while it is null, both accessors return the
     * defaults.
     */
    private static ThingMediaPlayerManager.Builder builder;

    private static final ILibLoader SYSTEM_LOADER = System::loadLibrary;

    private static final ILog DEFAULT_LOG = new ILog() {
        @Override public void v(String tag, String msg) { Log.v(tag, msg); }
        @Override public void d(String tag, String msg) { Log.d(tag, msg); }
        @Override public void i(String tag, String msg) { Log.i(tag, msg); }
        @Override public void w(String tag, String msg) { Log.w(tag, msg); }
        @Override public void e(String tag, String msg) { Log.e(tag, msg); }
        @Override public void e(String tag, String msg, Throwable tr) { Log.e(tag, msg, tr); }
    };

    private ToolKit() {
    }

    public static void setToolKitBuilder(ThingMediaPlayerManager.Builder b) {
        builder = b;
    }

    public static ILibLoader ILibLoader() {
        ILibLoader loader = builder == null ? null : builder.getILibLoader();
        // A builder that exists but returns no loader still gets the system loader.
        return loader == null ? SYSTEM_LOADER : loader;
    }

    public static ILog L() {
        // The same fallback applies to the logger: a null builder or a null ILog gives the
        // Log-backed default.
        ILog log = builder == null ? null : builder.getILog();
        return log == null ? DEFAULT_LOG : log;
    }
}
