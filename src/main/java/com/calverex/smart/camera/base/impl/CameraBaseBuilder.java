/*
 * Holds the logger and a global on/off log flag, and creates a logger on first read if none was
 * set.
 */
package com.calverex.smart.camera.base.impl;

import com.calverex.smart.camera.base.api.IBuilder;
import com.calverex.smart.camera.base.api.ILog;

public class CameraBaseBuilder implements IBuilder {

    private ILog log;
    private boolean logEnabled = true;

    @Override
    public IBuilder setLog(ILog log) {
        this.log = log;
        return this;
    }

    @Override
    public ILog getLog() {
        // A null logger, including one passed to setLog, is replaced by a DefaultLog here.
        if (this.log == null) {
            this.log = new DefaultLog();
        }
        return this.log;
    }

    @Override
    public void setLogEnable(boolean enable) {
        this.logEnabled = enable;

    }

    @Override
    public boolean isLogEnable() {
        return this.logEnabled;
    }
}
