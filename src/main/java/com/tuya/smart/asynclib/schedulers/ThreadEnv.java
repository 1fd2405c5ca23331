/*
 * Static entry point holding one lazily created instance of each scheduler, built by
 * double-checked locking on volatile fields, along with executor and looper accessors built on
 * them. Shared loopers are cached per name in a concurrent map, so callers using the same name get
 * the same looper.
 */
package com.tuya.smart.asynclib.schedulers;

import com.calverex.smart.asynclib.schedulers.Scheduler;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.asynclib.Async;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;

public final class ThreadEnv {
    private volatile static Scheduler COMPUTATION;
    private volatile static Scheduler IO;
    private volatile static Scheduler UI;
    private volatile static Scheduler GLOBAL;
    private static ConcurrentMap<String, Looper> shareLooper = new ConcurrentHashMap<>();


    public static Scheduler computation() {
        // The volatile read lets the common path skip the lock. The second check inside the lock
        // stops two threads from both building a scheduler.
        if (COMPUTATION == null) {
            synchronized (ComputationScheduler.class) {
                if (COMPUTATION == null) {
                    COMPUTATION = new ComputationScheduler();
                }
            }
        }
        return COMPUTATION;
    }


    public static Scheduler io() {
        if (IO == null) {
            synchronized (IOScheduler.class) {
                if (IO == null) {
                    IO = new IOScheduler();
                }
            }
        }
        return IO;
    }


    public static Scheduler ui() {
        if (UI == null) {
            synchronized (UIScheduler.class) {
                if (UI == null) {
                    UI = new UIScheduler();
                }
            }
        }
        return UI;
    }


    public static Scheduler global() {
        if (GLOBAL == null) {
            synchronized (GlobalScheduler.class) {
                if (GLOBAL == null) {
                    GLOBAL = new GlobalScheduler();
                }
            }
        }
        return GLOBAL;
    }


    public static ExecutorService ioExecutor() {
        // Each call returns a new adapter, but all of them draw workers from the single io
        // scheduler.
        return new TuyaScheduleExecutorService();
    }

    public static ExecutorService computationExecutor() {
        // The cast holds because computation only ever assigns a ComputationScheduler.
        return ((ComputationScheduler) computation()).getExecutor();
    }

    public static Looper getGlobalThreadLooper() {
        return ((GlobalScheduler) global()).handler.getLooper();
    }


    public static Looper getShareLooper(String bizName) {
        if (shareLooper.containsKey(bizName)) {
            return shareLooper.get(bizName);
        } else {
            return safeCreate(bizName);
        }

    }

    private static Looper safeCreate(String bizName) {
        Handler handler = Async.createThreadHandler(bizName);
        // If another thread stored a looper for this name first, the one just made is quit and the
        // stored one is returned.
        if (shareLooper.putIfAbsent(bizName, handler.getLooper()) != null) {
            handler.getLooper().quit();
        }
        return shareLooper.get(bizName);
    }


}
