/*
 * Wraps one task for execution: it blocks until the task's dependencies have finished, runs the
 * task, and reports back to the manager. Exceptions from the task are logged, not rethrown. Both
 * notifications sit in finally, so dependents and await are released even when the task fails.
 */
package com.calverex.smart.pipelinemanager.core;

import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.calverex.smart.pipelinemanager.core.utils.LogUtils;

public class PipelineRunnable implements Runnable {

    private InnerTaskManager mTaskManager;
    private AbsPipelineTask mTask;
    private String taskName;

    public PipelineRunnable(AbsPipelineTask task, InnerTaskManager innerTaskManager) {
        mTask = task;
        mTaskManager = innerTaskManager;
        taskName = task.getClass().getName();
    }

    @Override
    public void run() {
        LogUtils.d(String.format("%s task waiting for run", taskName));
        mTask.waitForDepends();

        // Timing starts after the dependency wait, so the logged cost covers only run().
        long start = System.currentTimeMillis();
        LogUtils.d(String.format("%s task starting...", taskName));
        try {
            mTask.run();
        } catch (Exception e) {
            LogUtils.d(String.format("!!!!!!!!!!!!!!!!!! pipeline  task %s  crashed !!!!!!!!!! %s", taskName, e.getMessage()));

        } finally {
            long cost = System.currentTimeMillis() - start;

            LogUtils.d(String.format("%s task complete cost %s ms in thread %s...", taskName, cost, Thread.currentThread().getName()));
            //通知自己完成了
            mTaskManager.notifyChildren(mTask);
            mTaskManager.notifyComplete(mTask);
        }

    }
}
