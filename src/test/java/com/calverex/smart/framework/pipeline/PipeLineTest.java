/*
 * Checks two ways the pipeline framework orders tasks: start-up tasks that run only once the
 * user-agree scenario starts, and tasks in a manager that wait for the tasks they depend on. Each
 * task adds its name to the shared RUNS list. Each test clears that list first and then compares
 * the recorded order with the expected one. Tasks scheduled on io threads add names from other
 * threads.
 */
package com.calverex.smart.framework.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.calverex.smart.api.SmartInitializer;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.asynclib.schedulers.Scheduler;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType;
import com.calverex.smart.pipelinemanager.core.ITaskManager;
import com.calverex.smart.pipelinemanager.core.ThingTaskManager;
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Start-up pipelines: tasks that are not on the compliance white list are held back at application
 * start and run when the user-agree scenario starts: the background ones first (awaited), then the
 * main-thread ones in their configured order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PipeLineTest {

    /**
     * Shared by both tests and by every task thread, so it is a synchronized list. The tests copy
     * it into a new ArrayList before comparing, so the comparison uses one snapshot.
     */
    static final List<String> RUNS = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile so the value written on the task's thread is seen by the test thread when it
     * asserts.
     */
    static volatile boolean firstOnMainThread;

    public static class FirstTask extends AbsPipelineTask {
        @Override
        public void run() {
            // Records whether this ran on the main looper; the test asserts this after the
            // scenario has run.
            firstOnMainThread = Looper.myLooper() == Looper.getMainLooper();
            RUNS.add("first");
        }
    }

    public static class SecondTask extends AbsPipelineTask {
        @Override
        public void run() {
            RUNS.add("second");
        }
    }

    public static class BackgroundTask extends AbsPipelineTask {
        public BackgroundTask() {
            // Marked with resetNeedWait(true), like the other waited-for tasks in this file; the
            // expected order puts this task ahead of the main-thread ones.
            resetNeedWait(true);
        }

        @Override
        public void run() {
            RUNS.add("background");
        }
    }

    @Test
    public void heldBackTasksRunWhenTheUserAgrees() {
        RUNS.clear();
        // Starting the pipeline alone must run nothing, which the empty-list check right after
        // relies on.
        SmartInitializer.startPipeLine();
        assertTrue("nothing runs before the user agrees: " + RUNS, RUNS.isEmpty());

        // The scenario is named by the class name of UserAgreeScenarioType, and the order is
        // checked immediately, so every held-back task must have finished when this call returns.
        PipeLineManager.startApplicationScenarioPipeLine(UserAgreeScenarioType.class.getName());
        assertEquals(java.util.Arrays.asList("background", "first", "second"), new ArrayList<>(RUNS));
        assertTrue(firstOnMainThread);
    }

    public static class ParentTask extends AbsPipelineTask {
        public ParentTask() {
            resetNeedWait(true);
        }

        @Override
        public Scheduler runOn() {
            return ThreadEnv.io();
        }

        @Override
        public void run() {
            try {
                // The 300 ms sleep makes the parent finish late. If the dependency were ignored,
                // the child on another io thread would add its name first and the assertion would
                // fail.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
            RUNS.add("parent");
        }
    }

    public static class ChildTask extends AbsPipelineTask {
        public ChildTask() {
            resetNeedWait(true);
        }

        @Override
        public Scheduler runOn() {
            return ThreadEnv.io();
        }

        @Override
        public void run() {
            RUNS.add("child");
        }
    }

    @Test
    public void aTaskRunsAfterTheTaskItDependsOn() {
        RUNS.clear();
        ITaskManager manager = ThingTaskManager.builder().createManager();
        // The child is added before its parent, so the "parent, child" order can come only from
        // the declared dependency, not from the order of insertion.
        manager.addTask(new ChildTask().addDependClazz(ParentTask.class));
        manager.addTask(new ParentTask());
        manager.execute();
        // Waits for the waited-for tasks; without it, RUNS could still be empty or partly filled
        // when compared.
        manager.await();
        assertEquals(java.util.Arrays.asList("parent", "child"), new ArrayList<>(RUNS));
    }
}
