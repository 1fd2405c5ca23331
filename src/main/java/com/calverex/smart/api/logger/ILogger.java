/*
 * One method per Android log level, plus warn and error overloads that also take a throwable;
 * LogUtil forwards each of its own calls to one of these.
 */
package com.calverex.smart.api.logger;

/**
 * Logging back end that the framework's log facade forwards to.
 */
public interface ILogger {
    void v(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}
