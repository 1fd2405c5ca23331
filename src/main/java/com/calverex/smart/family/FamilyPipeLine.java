/*
 * Startup pipeline step whose run begins activity lifecycle observation through the
 * AppLifecycleListener singleton.
 */
package com.calverex.smart.family;

import com.calverex.smart.api.start.AbstractPipeLineRunnable;

/**
 * 启动时开始监听Activity生命周期
 */
public class FamilyPipeLine extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        AppLifecycleListener.getInstance().startObserver();
    }
}
