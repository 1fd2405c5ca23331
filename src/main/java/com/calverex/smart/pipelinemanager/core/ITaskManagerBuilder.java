/*
 * Factory contract whose createManager supplies an ITaskManager ready to receive tasks.
 */
package com.calverex.smart.pipelinemanager.core;

public interface ITaskManagerBuilder {
    ITaskManager createManager();
}
