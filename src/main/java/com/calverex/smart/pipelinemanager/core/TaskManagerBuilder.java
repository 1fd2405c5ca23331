/*
 * Package-private builder that returns a new, independent InnerTaskManager on every createManager
 * call.
 */
package com.calverex.smart.pipelinemanager.core;

class TaskManagerBuilder implements ITaskManagerBuilder {
    @Override
    public ITaskManager createManager() {
        return new InnerTaskManager();
    }
}
