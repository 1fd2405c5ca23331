/*
 * Keeps a process-wide registry of live activities so callers can look them up or finish groups of
 * them. attachActivity and detachActivity maintain activityStack, a synchronized list of weak
 * references in attach order. The finish methods walk it from newest to oldest, most of them on a
 * ThreadEnv computation thread through ThingExecutor. A separate foreActivityStack holds strong
 * references to activities marked as foreground, with the newest at its head.
 */
package com.calverex.smart.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 堆栈管理类。
 *
 */
@Deprecated
public class ActivityStackUtil {

    /**
     * Weak references let activities be collected even when detachActivity is never called, so
     * every reader must check get() for null.
     */
    private static List<WeakReference<Activity>> activityStack = Collections.synchronizedList(new ArrayList<>());
    private static final String TAG = "ActivityStackUtil";

    /**
     * One shared instance whose only job is to run a Runnable on ThreadEnv.computation(), so the
     * finish methods return before their work runs.
     */
    private static final class ThingExecutor {

        static ThingExecutor sInstance = new ThingExecutor();

        public static ThingExecutor getInstance() {
            return sInstance;
        }

        void excutorCallerRunsPolicy(Runnable runnable) {
            ThreadEnv.computation().execute(runnable);
        }
    }

    private void ActivityStackUtil() {
    }


    /**
     * 结束所有Activity
     */
    public static void exitApplication() {
        finishActivity();
    }

    public static void detachActivity(Activity activity) {
        List<WeakReference<Activity>> currentList = new ArrayList<>();
        // Matches are collected first and removed in one removeAll, so the list does not shrink
        // while the index loop walks it; matching is by identity, so every reference to this
        // activity goes.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            try {
                WeakReference<Activity> weakReference = activityStack.get(i);
                if (weakReference != null && weakReference.get() == activity) {
                    currentList.add(weakReference);
                }
            } catch (Exception e) {
                L.e(TAG, "detachActivity error: " + e);
            }
        }
        try {
            if (!currentList.isEmpty()) {
                activityStack.removeAll(currentList);
            }
        } catch (Exception e) {
            L.e(TAG, "detachActivity error: " + e);
        }
        currentList.clear();
    }

    /**
     * 找到指定类名对应的Activity,否则返回空
     */
    public static Activity findActivityByName(String activityName) {
        if (activityStack.isEmpty()) {
            return null;
        }

        // The first match in attach order wins, comparing fully qualified class names; cleared
        // references are skipped.
        for (WeakReference<Activity> weakReference : activityStack) {
            if (weakReference == null || weakReference.get() == null) {
                continue;
            }
            if (TextUtils.equals(weakReference.get().getClass().getName(), activityName)) {
                return weakReference.get();
            }
        }

        return null;
    }

    /**
     * 结束所有Activity
     */
    @Deprecated
    public static void finishActivity() {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                // Walks from the end so the most recently attached activity finishes first; the
                // list is cleared only after the whole pass.
                for (int i = activityStack.size() - 1; i >= 0; i--) {
                    try {
                        WeakReference<Activity> weakReference = activityStack.get(i);
                        if (weakReference != null && weakReference.get() != null) {
                            weakReference.get().finish();
                        }
                    } catch (Exception e) {
                        L.e(TAG, "finishActivity error: " + e);
                    }
                }
                activityStack.clear();
            }
        });
    }

    /**
     * 结束所有Activity并杀掉进程
     */
    @Deprecated
    public static void finishActivityAndKillProcess() {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                for (int i = activityStack.size() - 1; i >= 0; i--) {
                    try {
                        WeakReference<Activity> weakReference = activityStack.get(i);
                        if (weakReference != null && weakReference.get() != null) {
                            weakReference.get().finish();
                        }
                    } catch (Exception e) {
                        L.e(TAG, "finishActivity error: " + e);
                    }
                }
                activityStack.clear();

                try {
                    // Ends the current process once every reachable activity has been asked to
                    // finish; any Throwable from this call is ignored.
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Throwable throwable) {
                    // ignore
                }
            }
        });
    }

    /**
     * 结束最后压入的Activity之外的Activity
     */
    @Deprecated
    public static void finishOtherActivity() {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                // The last element is the newest attach and is kept; with zero or one entry
                // nothing runs. Entries are not removed here, so finished activities stay listed
                // until detachActivity drops them.
                if (activityStack.size() > 1) {
                    for (int i = activityStack.size() - 2; i >= 0; i--) {
                        try {
                            WeakReference<Activity> weakReference = activityStack.get(i);
                            if (weakReference != null && weakReference.get() != null) {
                                weakReference.get().finish();
                            }
                        } catch (Exception e) {
                            L.e(TAG, "finishOtherActivity error: " + e);
                        }
                    }
                }
            }
        });
    }

    /**
     * 结束指定Activity之外的Activity
     *
     * @param specialActivityName 要保留的Activity的本地类名
     */
    @Deprecated
    public static void finishOtherActivity(final String specialActivityName) {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                // Rotates the list: each pass takes the head, re-appends it if its local class
                // name matches, or finishes and drops it otherwise. remaining caps the passes at
                // the starting size, and the size check keeps at least one entry. Example: [A, B,
                // Keep] with Keep matching finishes A and B, then stops because Keep is alone,
                // leaving [Keep].
                int remaining = activityStack.size();
                while (remaining-- > 0 && activityStack.size() > 1) {
                    try {
                        WeakReference<Activity> poll = activityStack.remove(0);
                        Activity activity = poll.get();
                        if (activity == null) {
                            continue;
                        }
                        if (TextUtils.equals(activity.getLocalClassName(), specialActivityName)) {
                            activityStack.add(poll);
                        } else {
                            activity.finish();
                        }
                    } catch (Throwable exception) {
                        L.e(TAG, "finishOtherActivity error: " + exception);
                    }
                }
            }
        });
    }

    /**
     * 按照传入的次数,从最后一个开始结束Activity
     *
     * @param activitysNum 要结束的Activity数量
     */
    @Deprecated
    public static void finishLastActivity(int activitysNum) {
        if (activityStack == null) {
            return;
        }
        List<WeakReference<Activity>> currentList = new ArrayList<>();
        // activityCount counts only live activities finished so far, and the loop stops once it
        // reaches activitysNum. Example: three live entries with activitysNum 2 finish the last
        // two, newest first. With activitysNum 0 or less the count never matches, so every live
        // entry is finished.
        for (int i = activityStack.size() - 1, activityCount = 1; i >= 0; i--) {
            try {
                WeakReference<Activity> weakReference = activityStack.get(i);
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().finish();
                    currentList.add(weakReference);
                    // 如果正好是要关闭的最后一个activity,停止循环
                    if (activityCount++ == activitysNum) {
                        break;
                    }
                }
            } catch (Throwable throwable) {
                L.e(TAG, "finishLastActivity error: " + throwable);
            }
        }
        // Finished references are removed after the loop so the indices used above stay valid;
        // cleared references remain in the list.
        for (WeakReference<Activity> weak : currentList) {
            activityStack.remove(weak);
        }
        currentList.clear();
    }

    /**
     * 压入到Activity堆栈
     *
     * @param activity 要压入的Activity
     */
    public static void attachActivity(Activity activity) {
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (activityStack.indexOf(weakReference) == -1) {
            activityStack.add(weakReference);
        }
    }

    /**
     * 前台Activity bottom-->up ...13 12 11 10 9
     */
    private static LinkedList<Activity> foreActivityStack = new LinkedList<>();

    public static void attachForeActivity(Activity activity) {
        // push adds at the head, so the activity attached last is what getForeActivity's peek
        // returns; an activity already present keeps its old position.
        if (foreActivityStack.indexOf(activity) == -1) {
            foreActivityStack.push(activity);
        }
    }

    public static void detachForeActivity(Activity activity) {
        foreActivityStack.remove(activity);
    }

    public static Activity getForeActivity() {
        if (foreActivityStack.isEmpty()) {
            return null;
        }
        return foreActivityStack.peek();
    }
}
