/*
 * Fluent contract for running tasks: register them with addTask, start them with execute, then
 * block in await; the first two return the manager for chaining.
 */
package com.calverex.smart.pipelinemanager.core;

import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;

/**
 * @desc 执行者
 */
public interface ITaskManager {
    ITaskManager addTask(AbsPipelineTask task);

    ITaskManager execute();

    void await();
}
