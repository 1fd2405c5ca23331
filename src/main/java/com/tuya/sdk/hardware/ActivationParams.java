/*
 * Holds the mutable state of one activation run: three maps given at construction (config, params,
 * info), an enabled flag, a timeout, a start time and a done flag. Every field is public and is
 * also reached through plain getters and setters that neither validate nor copy, so every holder
 * shares the same map instances.
 */
package com.tuya.sdk.hardware;

import java.util.Map;

/**
 * 激活流程参数
 */
public class ActivationParams {

    public boolean enabled;

    public Map<String, Object> params;

    public Map<String, Object> info;

    /**
     * 配置参数
     */
    public Map<String, Object> config;

    /**
     * 处理超时
     */
    public long timeout;

    /**
     * 流程开始时间
     */
    public long startTime;

    /**
     * 流程结束标志
     */
    public boolean done;

    /**
     * Only the three maps are set here; enabled and done start false, and timeout and startTime
     * start at 0 until their setters run.
     */
    public ActivationParams(Map<String, Object> config, Map<String, Object> params, Map<String, Object> info) {
        this.params = params;
        this.info = info;
        this.config = config;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, Object> getConfig() {
        return config;
    }

    public boolean isDone() {
        return done;
    }

    public long getTimeout() {
        return timeout;
    }

    public Map<String, Object> getInfo() {
        return info;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setInfo(Map<String, Object> info) {
        this.info = info;
    }

    public void setConfig(Map<String, Object> config) {
        this.config = config;
    }


}
