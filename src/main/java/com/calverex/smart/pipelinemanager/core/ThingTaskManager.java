/*
 * Public static entry point: the private constructor blocks instances, and builder() returns a
 * fresh TaskManagerBuilder on each call.
 */
package com.calverex.smart.pipelinemanager.core;

public class ThingTaskManager {
    private ThingTaskManager() {
    }

    public static ITaskManagerBuilder builder() {
        return new TaskManagerBuilder();
    }
}
