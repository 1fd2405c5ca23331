/*
 * Contract that ThingLogUtil forwards to; isDebug decides whether verbose and debug calls reach
 * it, while warnings and errors always do.
 */
package com.calverex.utilscore.logger;

/**
 * Back end of {@link ThingLogUtil}.
 */
public interface ILogger {

    boolean isDebug();

    void v(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}
