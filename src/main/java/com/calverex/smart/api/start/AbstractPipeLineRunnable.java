package com.calverex.smart.api.start;

import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;

/**
 * A start-up step of a module, named in the module config's pipelines and run by the pipeline
 * manager (on the scheduler and after the dependencies that it sets).
 */
public abstract class AbstractPipeLineRunnable extends AbsPipelineTask {
}
