/*
 * Settings holder; setLog returns the builder, so calls can chain.
 */
package com.calverex.smart.camera.base.api;

/**
 * Settings of the camera base module: which logger it writes to and whether logging is on.
 */
public interface IBuilder {

    IBuilder setLog(ILog log);

    ILog getLog();

    void setLogEnable(boolean enable);

    boolean isLogEnable();
}
