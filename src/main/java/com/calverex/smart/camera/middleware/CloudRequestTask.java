/*
 * Holds a cloud request's key and its success and error handlers, and starts a CloudRequestThread
 * bound to this task as soon as the task is built.
 */
package com.calverex.smart.camera.middleware;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class CloudRequestTask {
    public final Function3<String, String, String, Unit> errorHandler;
    public boolean isRunning;
    public final String key;
    public final Function2<String, Object, Unit> successHandler;
    public CloudRequestThread worker;

    public CloudRequestTask(String key, Function2<String, Object, Unit> success, Function3<String, String, String, Unit> error) {
        this.key = key;
        this.successHandler = success;
        this.errorHandler = error;
        // The thread starts only after key and handlers are assigned, so it sees them already set
        // when it reads them through this task.
        CloudRequestThread cloudRequestThread = new CloudRequestThread(this);
        this.worker = cloudRequestThread;
        cloudRequestThread.start();
    }
}
