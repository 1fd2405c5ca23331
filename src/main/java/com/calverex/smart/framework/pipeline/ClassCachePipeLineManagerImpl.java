/*
 * Starts app and scenario start-up work from the class-based config cache, where every pipeline
 * entry is a Class object. startApplicationPipeLine merges the sync and async lists through
 * ComplianceSortUtil, creates each entry as an AbsPipelineTask with its dependency list from
 * getPipeLineDep, then runs them all in one ThingTaskManager and blocks until they finish.
 * startScenarioPipeLine does the same for one scenario's list, and may first run the agreed async
 * tasks in a manager of their own. startTabLauncherPipeLine instead posts AbstractPipeLineRunnable
 * entries to SmartExecutor without waiting, and runs at most once per process. All methods are
 * static; the only state they share is the tab launcher flag.
 */
package com.calverex.smart.framework.pipeline;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.start.AbstractPipeLineRunnable;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.config.ModuleConfigLoader;
import com.calverex.smart.pipelinemanager.core.ITaskManager;
import com.calverex.smart.pipelinemanager.core.ThingTaskManager;
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.calverex.smart.pipelinemanager.core.utils.ComplianceSortUtil;

import java.util.List;
import java.util.Map;

/**
 * <p>启动分成多个阶段，每个阶段以流水线方式执行。</p>
 * <p>Scenario 方式：启动入口为<pre>startScenarioPipeLine</pre>，需要时先执行用户同意协议后的异步 pipeLine，再执行该场景收集的 pipeLine。</p>
 * <p>Application 方式：同步 + 异步 pipeLine。</p>
 */
public class ClassCachePipeLineManagerImpl {

    private static final String AGREE_TASK = "com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType";

    private static final String TAG = "PipeLineManager";

    private static boolean is_agree_task_run = false;

    //region Scenario pipe line
    /**
     * 开始执行场景对应的 pipeLine。
     * 需要追加时，先在 computation 线程执行用户同意协议后的异步 pipeLine，再执行该场景的 pipeLine。
     *
     * @param scenarioType 场景类型的类名，需继承 AbsScenarioType，
     * eg:<pre>com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType</pre>
     */
    public static void startScenarioPipeLine(String scenarioType) {
        // Only a direct subclass of AbsScenarioType passes; the check compares the immediate
        // superclass exactly.
        try {
            // Loading by name also runs the scenario class's static initialisers; an unknown name
            // goes to the catch below, which only logs.
            Class scenarioClazz = Class.forName(scenarioType);
            Class superClazz = scenarioClazz.getSuperclass();
            if(superClazz == null || !superClazz.equals(AbsScenarioType.class)) {
                return;
            }
            // This variant reads Class objects from ModuleConfigClazzCache instead of class names,
            // so the lists and dependency keys below hold Class<?> values.
            Map pipeLineMap = ModuleConfigClazzCache.getInstance().getPipeLineMap();
            // Example: the scenario
            // "com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType" is looked up
            // under
            // "PIPE_LINE_BUSINESS_com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType".
            String pipeLineKey = "PIPE_LINE_BUSINESS_" + scenarioType;

            // A missing map or key returns before anything runs, including the agreed tasks; an
            // empty list still passes this check.
            if(pipeLineMap == null || pipeLineMap.get(pipeLineKey) == null) {
                return;
            }
            // The raw cast relies on the cache storing List<Class<?>> under this key; a wrong
            // element type only fails when the loop below reads it.
            final List scenarioPipeLine = (List) pipeLineMap.get(pipeLineKey);
            // Agreed async tasks run and are awaited before the scenario's own tasks start.
            if(ComplianceSortUtil.checkIfNeedAppendTasks(scenarioPipeLine, scenarioType)) {
                List<Class<?>> agreedTasks = ComplianceSortUtil.getAgreedAsyncPipes();
                // Passing true moves each agreed task to the computation scheduler, and these
                // tasks go into a separate task manager from the scenario's own tasks.
                runScenarioPipeLine(agreedTasks, true);
            }
            runScenarioPipeLine(scenarioPipeLine, false);
        } catch (ClassNotFoundException e) {
            // Only a missing class is caught here; failures while creating single tasks are caught
            // and logged inside runScenarioPipeLine.
            LogUtil.e(TAG, "can not found class " + scenarioType);
        }
    }

    /**
     * Dependencies are looked up by Class key and passed with addDependClazz, matching the
     * class-based cache.
     */
    private static void runScenarioPipeLine(List<Class<?>> pipeLines, boolean isAsync) {
        // Dependency lists are keyed by task Class; this map is read again on every call.
        Map deps = ModuleConfigClazzCache.getInstance().getPipeLineDep();
        // Each call builds a fresh manager, so every list is scheduled and awaited on its own.
        ITaskManager taskManager = ThingTaskManager.builder().createManager();
        if(pipeLines != null && !pipeLines.isEmpty()) {
            for(Class<?> scenarioItem: pipeLines) {
                //在依赖的 pipeLine 执行完毕后，自己再执行
                List depPipeLine = deps == null ? null : (List) deps.get(scenarioItem);
                try {
                    // newInstance needs an accessible no-arg constructor; any failure is logged
                    // and that entry is skipped.
                    Object scenarioPipeLine = scenarioItem.newInstance();
                    if(scenarioPipeLine instanceof AbsPipelineTask) {
                        // Only the appended agreed tasks are moved to the computation scheduler.
                        if(isAsync) {
                            ((AbsPipelineTask) scenarioPipeLine).resetScheduler(ThreadEnv.computation());
                        }
                        // The value returned by addDependClazz is what gets added, so that call
                        // must return the task itself.
                        taskManager.addTask(((AbsPipelineTask) scenarioPipeLine).addDependClazz(depPipeLine));
                    } else {
                        // Entries of another type are skipped with a log, and the rest of the list
                        // still runs.
                        LogUtil.e(TAG, "scenario pipeLine is not AbsPipelineTask: " + scenarioItem);
                    }
                } catch (Throwable e) {
                    // Catching Throwable means a failing constructor or a missing class for one
                    // entry does not stop the others.
                    LogUtil.e(TAG, "Load pipe line failed: " + scenarioItem, e);
                }
            }
        }
        // Blocks the caller until this list's tasks are done; an empty list still runs through
        // execute and await.
        taskManager.execute();
        taskManager.await();
    }
    //endregion

    //region Application pipe line
    /**
     * 获取App启动的同步的pipeLine
     * @return pipeLine list
     */
    private static List<String> collectSyncPipeLine() {
        // Unlike the start methods, this reads the name-based ModuleConfigLoader, so its entries
        // are class names as strings.
        LogUtil.d(TAG, "collectSyncPipeLine");
        Map<String, List<String>> pipeLineMap = ModuleConfigLoader.getInstance().getPipeLineMap();

        // Returns null when the map or the key is missing, so callers must check for null.
        if(pipeLineMap != null && pipeLineMap.get("PIPE_LINE_APPLICATION_SYNC") != null) {
            return pipeLineMap.get("PIPE_LINE_APPLICATION_SYNC");
        }
        return null;
    }

    /**
     * 获取 App 启动的异步 pipeLine
     * @return pipeLine list
     */
    private static List<String> collectAsyncPipeLine() {
        // Same lookup as collectSyncPipeLine, but under the async key; null when it is absent.
        LogUtil.d(TAG, "collectAsyncPipeLine");
        Map<String, List<String>> pipeLineMap = ModuleConfigLoader.getInstance().getPipeLineMap();

        if(pipeLineMap != null && pipeLineMap.get("PIPE_LINE_APPLICATION_ASYNC") != null) {
            return pipeLineMap.get("PIPE_LINE_APPLICATION_ASYNC");
        }
        return null;
    }
    //endregion

    //region Tab Launcher pipe Line

    /**
     * 保证 Tab Launcher 的 pipeLine 只启动一次
     */
    private static volatile boolean sTabLauncherPipeLineStarted = false;
    /**
     * Unlike the other two entry points, this posts work and returns at once, without waiting for
     * the tasks to finish.
     */
    public static void startTabLauncherPipeLine() {
        if(sTabLauncherPipeLineStarted) {
            LogUtil.e(TAG, "startTabLauncherPipeLine has started, return");
            return;
        }
        LogUtil.d(TAG, "startTabLauncherPipeLine");
        // The flag is set before the lookup, so a missing list still blocks later calls; check and
        // set are not atomic.
        sTabLauncherPipeLineStarted = true;
        Map pipeLineMap = ModuleConfigClazzCache.getInstance().getPipeLineMap();

        if(pipeLineMap == null || pipeLineMap.get("PIPE_LINE_TAB_LAUNCHER_STARTED") == null) {
            return;
        }
        // The list is passed on unchecked; runPipeLineOnExecutor reads its elements as Class<?>.
        List pipeLineList = (List) pipeLineMap.get("PIPE_LINE_TAB_LAUNCHER_STARTED");
        runPipeLineOnExecutor(pipeLineList);
    }

    //endregion

    private static void runPipeLineOnExecutor(final List<Class<?>> pipeLineList) {
        // Only AbstractPipeLineRunnable entries are accepted here; AbsPipelineTask entries are
        // logged and skipped.
        for(Class<?> pipeEntry: pipeLineList) {
            try {
                // Each instance is created on the calling thread; only run() is moved to the
                // executor.
                final Object runnableObject = pipeEntry.newInstance();
                if(runnableObject instanceof AbstractPipeLineRunnable) {
                    // The class name serves as the executor tag because these entries are Class
                    // objects.
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(pipeEntry.getName()) {
                        @Override
                        public void run() {
                            ((AbstractPipeLineRunnable) runnableObject).run();
                        }
                    });
                } else {
                    LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable: " + pipeEntry);
                }
            } catch (Throwable e) {
                // A failing entry is logged and the loop goes on with the next one.
                LogUtil.e(TAG, "Load pipe line failed: " + pipeEntry, e);
            }
        }
    }

    /**
     * 启动阶段的 pipeline
     */
    public static void startApplicationPipeLine() {
        // One manager holds both the sync and the async tasks, so a single execute and await
        // covers all of them.
        ITaskManager taskManager = ThingTaskManager.builder().createManager();

        //所有的配置文件信息
        Map registerPipeMap = ModuleConfigClazzCache.getInstance().getPipeLineMap();
        Map pipeLineDeps = ModuleConfigClazzCache.getInstance().getPipeLineDep();

        // Without a pipeline map nothing runs; a missing dependency map only leaves every task
        // with null dependencies.
        if(registerPipeMap == null) {
            return;
        }
        //同步与异步的 pipeLine task
        List syncPipeLineTasks = (List) registerPipeMap.get("PIPE_LINE_APPLICATION_SYNC");
        List asyncPipeLineTasks = (List) registerPipeMap.get("PIPE_LINE_APPLICATION_ASYNC");
        // Either list may be null here, since get returns null for a missing key, and both are
        // passed on as they are.
        List realPipeLineTasks = ComplianceSortUtil.getAppStartTasks(syncPipeLineTasks, asyncPipeLineTasks);


        // getAppStartTasks must not return null, because isEmpty is called without a check.
        if(realPipeLineTasks.isEmpty()) {
            return;
        }
        // The raw list is read as Class objects, which the class-based cache supplies.
        for(Class<?> s: (List<Class<?>>) realPipeLineTasks) {
            try {
                List deps = pipeLineDeps == null ? null: (List) pipeLineDeps.get(s);
                Object object = s.newInstance();
                // Only AbsPipelineTask is accepted here; tasks not in the async list keep their
                // own default scheduler rather than being set to ui.
                if(object instanceof AbsPipelineTask) {
                    AbsPipelineTask task = (AbsPipelineTask) object;
                    // When the async config entry is missing, no task is moved to the computation
                    // scheduler.
                    if(asyncPipeLineTasks != null && asyncPipeLineTasks.contains(s)) {
                        // Example: a task listed only under PIPE_LINE_APPLICATION_SYNC keeps its
                        // own scheduler, while one listed under PIPE_LINE_APPLICATION_ASYNC is
                        // moved to computation.
                        task.resetScheduler(ThreadEnv.computation());
                    }
                    taskManager.addTask(task.addDependClazz(deps));
                } else {
                    LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable or AbsPipelineTask: " + s);
                }
            } catch (Throwable e) {
                // A failure is logged per entry, so one bad class does not stop start-up.
                LogUtil.e(TAG, "Load pipe line failed: " + s, e);
            }
        }

        // The measured time spans both execute and await, so it counts until every startup task,
        // including computation ones, has completed.
        long start = System.currentTimeMillis();
        taskManager.execute();
        taskManager.await();
        long end = System.currentTimeMillis();
        LogUtil.d(TAG, " pipeline main thread total cost : " + (end - start));
    }

}
