/*
 * Callbacks that report the start, success, failure, skip and retry of each step, identified by
 * source and step name.
 */
package com.tuya.sdk.bluetooth;

public interface StepListener {
    //开始步骤
    void onStepStart(String source, String step);
    //步骤成功
    void onStepSuccess(String source, String step);
    //步骤失败
    void onStepFailure(String source, String step);
    //步骤跳过
    void onStepSkipped(String source, String step);
    //开始重试
    void onStepRetry(String source, String step);
}
