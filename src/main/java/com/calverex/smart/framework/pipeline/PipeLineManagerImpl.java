/*
 * Builds and runs startup pipelines from class names in ModuleConfigLoader's pipeline map, with
 * dependencies taken from its deps map. Each name is loaded through AppUtils' class loader and
 * instantiated. The task is either added to a fresh ITaskManager, which is executed and then
 * awaited (scenario and application start), or posted to SmartExecutor without waiting (tab
 * launcher). A name that fails to load, construct or match the expected type is logged and
 * skipped, and the remaining names still run.
 */
package com.calverex.smart.framework.pipeline;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.start.AbstractPipeLineRunnable;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.framework.config.ModuleConfigLoader;
import com.calverex.smart.framework.util.AppUtils;
import com.calverex.smart.pipelinemanager.core.ITaskManager;
import com.calverex.smart.pipelinemanager.core.ThingTaskManager;
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.calverex.smart.pipelinemanager.core.utils.ComplianceSortUtil;

import java.util.List;
import java.util.Map;

/**
 * <p>启动分成多个阶段，每个阶段以流水线方式执行。</p>
 * <p>Scenario 方式：启动入口为<pre>PipeLineManagerImpl.startScenarioPipeLine</pre>，需要时先执行用户同意协议后的异步 pipeLine，再执行该场景收集的 pipeLine。</p>
 * <p>Application 方式：同步 + 异步 pipeLine。</p>
 */
public class PipeLineManagerImpl {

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
        try {
            // An unknown name throws ClassNotFoundException, which is caught below, so only a log
            // line results.
            Class scenarioClazz = Class.forName(scenarioType);
            Class superClazz = scenarioClazz.getSuperclass();
            // Only a direct subclass passes. A class that extends an intermediate subclass of
            // AbsScenarioType returns here silently.
            if(superClazz == null || !superClazz.equals(AbsScenarioType.class)) {
                return;
            }
            Map<String, List<String>> pipeLineMap = ModuleConfigLoader.getInstance().getPipeLineMap();
            // The key is the full class name with a prefix, for example
            // "PIPE_LINE_BUSINESS_com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType".
            String pipeLineKey = "PIPE_LINE_BUSINESS_" + scenarioType;

            if(pipeLineMap == null || pipeLineMap.get(pipeLineKey) == null) {
                return;
            }
            final List<String> scenarioPipeLine = pipeLineMap.get(pipeLineKey);
            // runScenarioPipeLine returns only after its manager's await, so the appended agreed
            // tasks are awaited before the scenario's own manager is even built.
            if(ComplianceSortUtil.checkIfNeedAppendPipes(scenarioPipeLine, scenarioType)) {
                runScenarioPipeLine(ComplianceSortUtil.getAgreedAsyncPipeTasks(), true);
            }
            runScenarioPipeLine(scenarioPipeLine, false);
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "can not found class " + scenarioType);
        }
    }

    /**
     * Each call builds its own ITaskManager, executes it and blocks in await, so callers sequence
     * separate calls simply by calling them in order.
     */
    private static void runScenarioPipeLine(List<String> pipeLines, boolean isAsync) {
        Map<String, List<String>> deps = ModuleConfigLoader.getInstance().getPipeLineDepsMap();
        ITaskManager taskManager = ThingTaskManager.builder().createManager();
        // A null or empty list skips the loop but still executes and awaits an empty manager.
        if(pipeLines != null && !pipeLines.isEmpty()) {
            for(String scenarioItem: pipeLines) {
                //在依赖的 pipeLine 执行完毕后，自己再执行
                List<String> depPipeLine = deps == null ? null : deps.get(scenarioItem);
                try {
                    // newInstance needs an accessible no-arg constructor. Any Throwable from
                    // loading or constructing is caught per entry, so one bad name does not stop
                    // the rest.
                    Object item = AppUtils.getClassLoader().loadClass(scenarioItem).newInstance();
                    if(item instanceof AbsPipelineTask) {
                        // When isAsync is false, the task keeps whatever scheduler it was
                        // constructed with.
                        if(isAsync) {
                            ((AbsPipelineTask) item).resetScheduler(ThreadEnv.computation());
                        }
                        // depPipeLine is null when the deps map is missing or has no entry for
                        // this name.
                        taskManager.addTask(((AbsPipelineTask) item).addDepend(depPipeLine));
                    } else {
                        LogUtil.e(TAG, "scenario pipeLine is not AbsPipelineTask: " + scenarioItem);
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, "Load pipe line failed: " + scenarioItem, e);
                }
            }
        }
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
        LogUtil.d(TAG, "collectSyncPipeLine");
        Map<String, List<String>> pipeLineMap = ModuleConfigLoader.getInstance().getPipeLineMap();

        // Returns null, not an empty list, when the map or the key is absent.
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
    public static void startTabLauncherPipeLine() {
        LogUtil.d(TAG, "startTabLauncherPipeLine");
        // The flag is set before the config lookup, so even when the tab launcher key is absent,
        // later calls log and return here.
        if(sTabLauncherPipeLineStarted) {
            LogUtil.e(TAG, "startTabLauncherPipeLine has started, return");
            return;
        }
        sTabLauncherPipeLineStarted = true;
        Map<String, List<String>> pipeLineMap = ModuleConfigLoader.getInstance().getPipeLineMap();

        if(pipeLineMap == null || pipeLineMap.get("PIPE_LINE_TAB_LAUNCHER_STARTED") == null) {
            return;
        }
        List<String> pipeLineList = pipeLineMap.get("PIPE_LINE_TAB_LAUNCHER_STARTED");
        // Returns after posting. Unlike the task-manager paths, nothing here waits for the
        // runnables to finish.
        runPipeLineOnExecutor(pipeLineList);
    }

//endregion

    private static void runPipeLineOnExecutor(final List<String> pipeLineList) {
        // The list is not null-checked here; startTabLauncherPipeLine returns earlier when its
        // entry is null.
        for(String pipeEntry: pipeLineList) {
            try {
                // The instance is created on the calling thread; only its run method executes on
                // SmartExecutor.
                final Object runnableObject = AppUtils.getClassLoader().loadClass(pipeEntry).newInstance();
                if(runnableObject instanceof AbstractPipeLineRunnable) {
                    // The runnable is tagged with the pipeline class name.
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(pipeEntry) {
                        @Override
                        public void run() {
                            ((AbstractPipeLineRunnable) runnableObject).run();
                        }
                    });
                } else {
                    LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable: " + pipeEntry);
                }
            } catch (Throwable e) {
                LogUtil.e(TAG, "Load pipe line failed: " + pipeEntry, e);
            }
        }
    }

    /**
     * 启动阶段的 pipeline
     */
    public static void startApplicationPipeLine() {
        // The manager is created before the null check, so a missing map returns without execute
        // or await on it.
        ITaskManager taskManager = ThingTaskManager.builder().createManager();

        //所有的配置文件信息
        Map<String, List<String >> registerPipeMap = ModuleConfigLoader.getInstance().getPipeLineMap();
        Map<String, List<String>> pipeLineDeps = ModuleConfigLoader.getInstance().getPipeLineDepsMap();

        if(registerPipeMap == null) {
            return;
        }

        //同步与异步的 pipeLine task
        List<String> syncPipeLineTasks = registerPipeMap.get("PIPE_LINE_APPLICATION_SYNC");
        List<String> asyncPipeLineTasks = registerPipeMap.get("PIPE_LINE_APPLICATION_ASYNC");
        // The merged list is used with isEmpty directly, so getAppStartPipes must not return null
        // here.
        List<String> realPipeLineTasks = ComplianceSortUtil.getAppStartPipes(syncPipeLineTasks, asyncPipeLineTasks);


        if(realPipeLineTasks.isEmpty()) {
            return;
        }
        for(String s: realPipeLineTasks) {
            try {
                List<String> deps = pipeLineDeps == null ? null: pipeLineDeps.get(s);
                Object object = AppUtils.getClassLoader().loadClass(s).newInstance();
                // The following cast treats every AbstractPipeLineRunnable as an AbsPipelineTask.
                // Were it not one, the ClassCastException would be caught below and the entry
                // logged and skipped.
                if(object instanceof AbstractPipeLineRunnable) {
                    AbsPipelineTask pipelineTask = (AbsPipelineTask) object;
                    // A source list missing from the config holds no names here; a name found in
                    // neither list keeps
                    // its default scheduler.
                    if(syncPipeLineTasks != null && syncPipeLineTasks.contains(s)) {
                        // The sync list is checked first, so a name that appears in both lists
                        // gets the ui scheduler.
                        pipelineTask.resetScheduler(ThreadEnv.ui());
                    } else if(asyncPipeLineTasks != null && asyncPipeLineTasks.contains(s)) {
                        pipelineTask.resetScheduler(ThreadEnv.io());
                    }
                    taskManager.addTask(((AbstractPipeLineRunnable) object).addDepend(deps));
                } else if(object instanceof AbsPipelineTask) {
                    taskManager.addTask(((AbsPipelineTask) object).addDepend(deps));
                } else {
                    LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable or AbsPipelineTask: " + s);
                }
            } catch (Throwable e) {
                LogUtil.e(TAG, "Load pipe line failed: " + s, e);
            }
        }
        // Blocks the caller until the manager's await returns.
        taskManager.execute();
        taskManager.await();
    }

}
