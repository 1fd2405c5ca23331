/*
 * Splits startup pipeline entries, given as classes or as class names, into those run at app start
 * and those held back until the user-agree scenario. Entries named in the two whitelists go into
 * the returned start list in a fixed partial order, and all others are appended to static deferred
 * lists. checkIfNeedAppendTasks and checkIfNeedAppendPipes later add the deferred sync entries to
 * a caller's list, and the getters expose the deferred async entries. This class never clears the
 * static lists, so each getAppStart call adds to what earlier calls stored.
 */
package com.calverex.smart.pipelinemanager.core.utils;

import com.calverex.smart.api.logger.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 合规模块 排序工具类
 */
public class ComplianceSortUtil {


    /**
     * 启动时直接执行的同步任务白名单
     */
    private static final String[] white_list_sync_tasks = {
            "com.calverex.smart.theme.core.ThemeSyncPipeLine",
            "com.calverex.security.armed.pipe.AppHomePipeline",
            "com.calverex.smart.iot.preview.IoTPreviewPipeline",
            "com.calverex.smart.home.theme.HomeThemePipeline",
            "com.calverex.smart.logupload.LogUploadPipeLine",
            "com.calverex.smart.dynamic.string.DynamicStartPipeLine",
            "com.calverex.smart.tracker.AppStartPipeLine",
            "com.calverex.smart.debugtool.network.locator.IpLocatorPipeLine",
    };
    /**
     * 启动时直接执行的异步任务白名单
     */
    private static final String[] white_list_async_tasks = {
            "com.calverex.smart.uibizcomponents.UiBizComponentLaunchPipeline",
            "com.calverex.smart.native_uibizcomponents.NativeUiBizComponentLaunchPipeline",
    };


    /**
     * 存储用户同意的 同步任务
     */
    private static List<Class<?>> agreedSyncTasks = new ArrayList<>(8);
    /**
     * 存储异步任务
     */
    private static List<Class<?>> agreedAsyncTasks = new ArrayList<>(2);
    /**
     * 存储用户同意的 同步任务
     */
    private static List<String> agreedSyncPipes = new ArrayList<>(8);
    /**
     * 存储异步任务
     */
    private static List<String> agreedAsyncPipes = new ArrayList<>(2);

    /**
     * Returns the static list of deferred async classes itself, so changes the caller makes affect
     * later reads.
     */
    public static List<Class<?>> getAgreedAsyncPipes() {
        return agreedAsyncTasks;
    }

    /**
     * Returns the static list of deferred async class names itself, in the same way.
     */
    public static List<String> getAgreedAsyncPipeTasks() {
        return agreedAsyncPipes;
    }

    /**
     * Scenario type that triggers appending the deferred sync entries, matched by string equality.
     */
    private static final String AGREE_SCENE = "com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType";

    public static boolean checkIfNeedAppendTasks(List<Class<?>> idlePipeLine, String scenarioType) {
        // Only the deferred sync classes are appended. The result is true for the agree scenario
        // even when nothing was deferred, and scenarioType must not be null.
        if (scenarioType.equals(AGREE_SCENE)) {
            idlePipeLine.addAll(agreedSyncTasks);
            return true;
        }
        return false;
    }

    /**
     * String-name counterpart of checkIfNeedAppendTasks, with the same scenario rule.
     */
    public static boolean checkIfNeedAppendPipes(List<String> idlePipeLine, String scenarioType) {
        if (scenarioType.equals(AGREE_SCENE)) {
            idlePipeLine.addAll(agreedSyncPipes);
            return true;
        }
        return false;
    }

    /**
     * 拿到主入口的任务
     *
     * @param mPipeLineTaskList 同步任务
     * @param async_tasks       异步任务
     * @return 启动时直接执行的任务
     */
    public static List<Class<?>> getAppStartTasks(List<Class<?>> mPipeLineTaskList, List<Class<?>> async_tasks) {
        List<String> white_list_sync_list;
        white_list_sync_list = Arrays.asList(white_list_sync_tasks);
        List<String> white_list_async_list;
        white_list_async_list = Arrays.asList(white_list_async_tasks);

        // Whitelisted sync entries keep input order, except for the two placement rules below.
        List<Class<?>> mains = new ArrayList<>(10);
        for (Class<?> task : mPipeLineTaskList) {
            if (white_list_sync_list.contains(task.getName())) {
                // IoTPreviewPipeline always goes to index 0, ahead of any entries added before it.
                if ("com.calverex.smart.iot.preview.IoTPreviewPipeline".equals(task.getName())) {
                    //Iot 先放第一个
                    mains.add(0, task);
                } else if ("com.calverex.smart.home.theme.HomeThemePipeline".equals(task.getName())) {
                    // HomeThemePipeline is placed according to what mains already holds. After
                    // ThemeSync and AppHome, mains[0] is ThemeSync, so it goes to index 0, giving
                    // [HomeTheme, ThemeSync, AppHome]. After IoT and AppHome it goes to index 1,
                    // right behind IoT.
                    if (mains.size() > 1) {
                        if (mains.get(0).getName().equals("com.calverex.smart.theme.core.ThemeSyncPipeLine")) {
                            mains.add(0, task);
                        } else {
                            mains.add(1, task);
                        }
                    } else if (mains.size() == 1) {
                        // With one entry already present: after IoT it is appended, giving [IoT,
                        // HomeTheme]; after any other entry it goes in front.
                        if (mains.get(0).getName().equals("com.calverex.smart.iot.preview.IoTPreviewPipeline")) {
                            mains.add(task);
                        } else {
                            mains.add(0, task);
                        }
                    } else {
                        mains.add(task);
                    }
                } else {
                    mains.add(task);
                }
                LogUtil.d("ComplianceSortUtil", " app sync start : " + task);
            } else {
                // A sync class outside the whitelist is held in agreedSyncTasks until the agree
                // scenario.
                agreedSyncTasks.add(task);
            }

        }

        // Whitelisted async classes are appended after every sync entry, in input order; the
        // others are deferred.
        for (Class<?> task : async_tasks) {
            if (white_list_async_list.contains(task.getName())) {
                mains.add( task);
                LogUtil.d("ComplianceSortUtil", " app async start : " + task);
            } else {
                agreedAsyncTasks.add( task);
            }
        }

        return mains;
    }

    /**
     * 拿到主入口的任务
     *
     * @param mPipeLineTaskList 同步任务
     * @param async_tasks       异步任务
     * @return 启动时直接执行的任务
     */
    public static List<String> getAppStartPipes(List<String> mPipeLineTaskList, List<String> async_tasks) {
        // Applies the same splitting and placement rules as getAppStartTasks, but to class names
        // and to the separate string lists.
        List<String> white_list_sync_list;
        white_list_sync_list = Arrays.asList(white_list_sync_tasks);
        List<String> white_list_async_list;
        white_list_async_list = Arrays.asList(white_list_async_tasks);

        List<String> mains = new ArrayList<>(10);
        for (String task : mPipeLineTaskList) {
            if (white_list_sync_list.contains(task)) {
                if ("com.calverex.smart.iot.preview.IoTPreviewPipeline".equals(task)) {
                    //Iot 先放第一个
                    mains.add(0, task);
                } else if ("com.calverex.smart.home.theme.HomeThemePipeline".equals(task)) {
                    if (mains.size() > 1) {
                        if ((mains.get(0)).equals("com.calverex.smart.theme.core.ThemeSyncPipeLine")) {
                            mains.add(0, task);
                        } else {
                            mains.add(1, task);
                        }
                    } else if (mains.size() == 1) {
                        if ((mains.get(0)).equals("com.calverex.smart.iot.preview.IoTPreviewPipeline")) {
                            mains.add(task);
                        } else {
                            mains.add(0, task);
                        }
                    } else {
                        mains.add(task);
                    }
                } else {
                    mains.add(task);
                }
                LogUtil.d("ComplianceSortUtil", " app sync start : " + task);
            } else {
                // Deferred names go to agreedSyncPipes, which checkIfNeedAppendPipes later
                // appends.
                agreedSyncPipes.add(task);
            }

        }

        for (String task : async_tasks) {
            if (white_list_async_list.contains(task)) {
                mains.add( task);
                LogUtil.d("ComplianceSortUtil", " app async start : " + task);
            } else {
                agreedAsyncPipes.add( task);
            }
        }

        return mains;
    }
}
