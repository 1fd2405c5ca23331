/*
 * Runs a list of scene tasks on one background thread, sending each task's property to its entity
 * through SceneService. After each send it waits on a fresh single-count latch until the result
 * callback fires. Tasks that succeed are collected; failed ones are dropped. When the loop ends,
 * normally or through stop, the callback receives the completed tasks and an empty map. stop sets
 * a flag, interrupts the worker and releases the current latch so a waiting loop can exit.
 */
package com.calverex.sdk.scenelib;

import com.calverex.smart.home.sdk.api.IThingZigBeeConfigLocalSceneCallback;
import com.calverex.smart.home.sdk.bean.scene.SceneTask;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SceneTaskExecutor {

    private final List<SceneTask> tasks;
    private volatile boolean stopped;
    private Thread worker;
    private List<SceneTask> completedTasks;
    private IThingZigBeeConfigLocalSceneCallback callback;
    private SceneService sceneService;
    /**
     * Replaced for each task; stop counts down whichever latch is current.
     */
    public CountDownLatch latch;

    public SceneTaskExecutor(List<SceneTask> addTasks) {
        this.tasks = addTasks;
    }

    public void start(IThingZigBeeConfigLocalSceneCallback callback) {
        // Synchronized because both the result callbacks and the worker touch this list.
        completedTasks = Collections.synchronizedList(new ArrayList<>());
        this.callback = callback;
        sceneService = new SceneService();
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the tasks one by one, waiting for each result before the next
                for (SceneTask task : tasks) {
                    // The flag is checked only before a send, so a task already sent is still
                    // awaited unless stop releases its latch.
                    if (stopped)
                        break;
                    latch = new CountDownLatch(1);
                    sceneService.sendProperty(task.getEntityId(), task.getExecutorProperty(), new IResultCallback() {
                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            latch.countDown();
                        }

                        @Override
                        public void onSuccess() {
                            completedTasks.add(task);
                            latch.countDown();
                        }
                    });
                    // If an interrupt ends the wait, the exception is swallowed and the next pass
                    // sees the stopped flag and breaks.
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Reported even after stop or when every task failed; with three tasks where the
                // second fails, the list holds the first and third.
                SceneTaskExecutor.this.callback.onLocalSceneConfigSuccess(completedTasks, new HashMap<>());
            }
        });
        worker.start();
    }

    public void stop() {
        stopped = true;
        if (worker != null)
            worker.interrupt();

        if (latch != null) {
            latch.countDown();
        }
    }
}
