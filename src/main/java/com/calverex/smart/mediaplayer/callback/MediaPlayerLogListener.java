/*
 * Three sinks for the player's logs: per-class log text, timed full-link stage records, and raw
 * native lines.
 */
package com.calverex.smart.mediaplayer.callback;

/**
 * Receives the player's log events: APM logs, full-link logs and native log lines.
 */
public interface MediaPlayerLogListener {

    void onReceiveApLog(String className, String logInfo);

    void onReceiveFullLinkLog(String className, String method, String url, String logInfo, String stage, long time);

    void onReceiveNativeLog(String logInfo);
}
