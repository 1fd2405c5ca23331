package com.calverex.smart.framework.pipeline;

/**
 * Base of the start-up scenarios: a scenario is named by the class name of a direct subclass, and
 * the pipelines configured under "PIPE_LINE_BUSINESS_" + that name run when it is started
 * (see {@link PipeLineManagerImpl#startScenarioPipeLine(String)}).
 */
public abstract class AbsScenarioType {
}
