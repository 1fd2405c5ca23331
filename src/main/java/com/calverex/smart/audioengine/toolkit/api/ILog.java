/*
 * The engine logs through this, so a host can route its messages. The throwable form carries an
 * exception along with the message.
 */
package com.calverex.smart.audioengine.toolkit.api;

/**
 * Logger that the host can supply; each level takes a tag and a message.
 */
public interface ILog {

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
