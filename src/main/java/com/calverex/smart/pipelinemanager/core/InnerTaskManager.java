/*
 * Runs a set of pipeline tasks whose order comes from per-task dependency latches, not from
 * sorting. addTask records each task by its class and turns its dependency list into a
 * parent-to-children map. execute splits the tasks by scheduler, hands the non-UI ones to their
 * schedulers, then runs the UI ones one by one on the calling thread. Each PipelineRunnable waits
 * on its task's latch, runs the task, then calls back notifyChildren to count down each dependent
 * and notifyComplete to release await. Every addTask call must come before execute, because tasks
 * read the maps and latches while they run.
 */
package com.calverex.smart.pipelinemanager.core;

import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.calverex.smart.pipelinemanager.core.utils.BaseUtils;
import com.calverex.smart.pipelinemanager.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Task classes serve as identities: at most one task per class, and dependencies name classes, not
 * instances.
 */
class InnerTaskManager implements ITaskManager {
    /**
     * 所有的task
     */
    private List<AbsPipelineTask> mPipelineTaskList;
    /**
     * key 被依赖的 task class，value 依赖它的子 task class
     */
    private Map<Class<? extends AbsPipelineTask>, List<Class<? extends AbsPipelineTask>>> mChildrenTaskMap;
    /**
     * Maps each added task's class to its instance; addTask uses it to reject duplicates, and
     * notifyChildren uses it to turn child classes back into tasks.
     */
    private Map<Class<? extends AbsPipelineTask>, AbsPipelineTask> mTaskClzMap;

    /**
     * 待执行的所有task
     */
    private List<AbsPipelineTask> mSortedAllTaskList;
    /**
     * 存放 ui 任务
     */
    private List<AbsPipelineTask> mSortedUiTaskList;
    /**
     * 存放异步 任务
     */
    private List<AbsPipelineTask> mSortedAsyncTaskList;

    public InnerTaskManager() {
    }

    @Override
    public ITaskManager addTask(AbsPipelineTask task) {

        if (null == mPipelineTaskList) {
            mPipelineTaskList = new ArrayList<>();
        }

        if (null == mTaskClzMap) {
            mTaskClzMap = new HashMap<>();
        }

        // A second task of the same class is rejected with a RuntimeException before any list or
        // map is changed.
        if (mTaskClzMap.containsKey(task.getClass())) {
            LogUtils.throwE(String.format("%s has duplicate task", task.getClass().getName()));
            return this;
        }

        mTaskClzMap.put(task.getClass(), task);
        mPipelineTaskList.add(task);

        fillChildMap(task);

        // The latch size is taken from the dependencies present now, so a dependency added to the
        // task after addTask is not counted and is also missing from the children map.
        task.addSuccess();
        return this;
    }

    /**
     * 准备 childMap 的数据
     */
    private void fillChildMap(AbsPipelineTask child) {
        if (null == mChildrenTaskMap) {
            mChildrenTaskMap = new HashMap<>();
        }

        List<Class<? extends AbsPipelineTask>> dependsOns = child.getDependsOns();
        if (null == dependsOns || dependsOns.isEmpty()) {
            return;
        }

        // A dependency listed twice puts the child twice under that parent, which matches a latch
        // that counts it twice: dependsOns [A, A] gives a latch of 2, and A's completion then
        // counts it down twice.
        for (Class<? extends AbsPipelineTask> depend : dependsOns) {
            List<Class<? extends AbsPipelineTask>> classes = mChildrenTaskMap.get(depend);
            if (null == classes) {
                classes = new LinkedList<>();
                mChildrenTaskMap.put(depend, classes);
            }
            classes.add(child.getClass());
        }
    }


    /**
     * Counts only non-UI tasks whose needWait is set; it is null until execute runs
     * fillTaskByScheduler.
     */
    private CountDownLatch asyncWaitCount;

    @Override
    public ITaskManager execute() {
        // sort keeps insertion order, so dependency latches are the only thing that orders the
        // tasks.
        sort();

        fillTaskByScheduler();

        // Async tasks are dispatched first because executeSync blocks the calling thread until
        // every UI task has finished, including its dependency waits; a UI task waiting on an
        // async one can still be released this way.
        executeAsync();
        executeSync();
        return this;
    }

    /**
     * 根据 scheduler 将 task 划分 ui和异步
     */
    private void fillTaskByScheduler() {
        mSortedUiTaskList = new ArrayList<>();
        mSortedAsyncTaskList = new ArrayList<>();
        int waitCount = 0;
        for (AbsPipelineTask task : mSortedAllTaskList) {
            LogUtils.d(String.format("sorted task %s", task.getClass().getName()));
            // The scheduler is compared by reference with the ThreadEnv.ui() instance, and any
            // other scheduler counts as async; needWait is ignored for UI tasks.
            if (ThreadEnv.ui() == task.getScheduler()) {
                mSortedUiTaskList.add(task);
            } else {
                if (task.needWait()) {
                    ++waitCount;
                }
                mSortedAsyncTaskList.add(task);
            }
        }

        // The latch is built before any task is dispatched, so notifyComplete never finds it null.
        // For example, three async tasks of which two have needWait give a count of 2.
        asyncWaitCount = new CountDownLatch(waitCount);
    }

    @Override
    public void await() {
        // throwE throws, so calling await before execute fails with a RuntimeException rather than
        // a NullPointerException.
        if (null == asyncWaitCount) {
            LogUtils.throwE("should call execute before call await");
        }

        try {
            asyncWaitCount.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void executeSync() {
        // Rule: a UI task must be added after the UI tasks it depends on. These tasks run in list
        // order on one thread, so an earlier wait would block that thread before its dependency
        // could run.
        for (AbsPipelineTask task : mSortedUiTaskList) {
            new PipelineRunnable(task, this).run();
        }
    }

    private void executeAsync() {
        for (AbsPipelineTask task : mSortedAsyncTaskList) {

            task.getScheduler().execute(new PipelineRunnable(task, this));
        }
    }

    private void sort() {

        List<AbsPipelineTask> sortList = new LinkedList<>();
        if (null != mPipelineTaskList) {
            sortList.addAll(mPipelineTaskList);
        }

        mSortedAllTaskList = sortList;
    }


    /**
     * PipelineRunnable calls this after each task, whether or not the task threw, and it counts
     * down the latch of each task that listed this class. Every class named as a dependency must
     * itself be added, or its dependents never start, and every child is looked up in mTaskClzMap.
     */
    public void notifyChildren(AbsPipelineTask task) {

        if (null == mChildrenTaskMap) {
            return;
        }

        List<Class<? extends AbsPipelineTask>> children = mChildrenTaskMap.get(task.getClass());
        if (BaseUtils.isListEmpty(children)) {
            return;
        }

        for (Class<? extends AbsPipelineTask> child : children) {
            AbsPipelineTask pipelineTask = mTaskClzMap.get(child);

            pipelineTask.notifyOneDependsComplete();
        }
    }

    /**
     * 需要等待的异步任务完成后计数减一
     */
    public void notifyComplete(AbsPipelineTask mTask) {
        // fillTaskByScheduler counted only async tasks with needWait, so only those count down,
        // keeping the count within what the latch was sized for.
        if (ThreadEnv.ui() == mTask.getScheduler()) {
            return;
        }
        if (!mTask.needWait()) {
            return;
        }

        asyncWaitCount.countDown();
    }
}
