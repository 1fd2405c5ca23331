package com.calverex.sdk.home;

import com.calverex.smart.android.common.utils.L;

import java.util.concurrent.CountDownLatch;

// Runs a task, then counts down the optional latch
public class MicroTask implements Runnable {

    public static final String TAG = "MicroTask";
    public Runnable task;
    public CountDownLatch latch;
    public String label = "";

    public void setLabel(String label) {
        this.label = label;
    }

    public MicroTask(Runnable task) {
        this.task = task;
    }


    /**
     * If the task throws, the latch is never counted down, so a waiter on it will block.
     */
    @Override
    public void run() {
        L.d(TAG, label + ":run");

        task.run();
        if (latch != null) {
            latch.countDown();
        }
    }


    public void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    public MicroTask(Runnable task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }
}
