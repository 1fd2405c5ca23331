/*
 * Static entry point for the player's logging. It starts the native log module at a given path and
 * adds or removes listeners in ThingMediaPlayerSDK's log-listener list, which receives the APM,
 * full-link and native log messages.
 */
package com.calverex.smart.mediaplayer;

import com.calverex.smart.mediaplayer.callback.MediaPlayerLogListener;

public class ThingMediaPlayerLog {

    private static final ThingMediaPlayerLog instance = new ThingMediaPlayerLog();

    public static ThingMediaPlayerLog getInstance() {
        return instance;
    }
    /**
     * Log初始化
     * @param logPath Log文件存储地址
     */
    public static void initialize(String logPath) {
        ThingMediaPlayerSDK.initLogModule(logPath);
    }

    /**
     * 注册播放器日志事件监听
     * @param listner
     */
    public static void regesiterMediaPlayerLogListener(MediaPlayerLogListener listner) {
        ThingMediaPlayerSDK.registerPlayerLogListener(listner);
    }

    /**
     * 注销播放器日志事件监听
     * @param listner
     */
    public static void unRegesiterMediaPlayerLogListener(MediaPlayerLogListener listner) {
        ThingMediaPlayerSDK.unRegisterPlayerLogListener(listner);
    }
}
