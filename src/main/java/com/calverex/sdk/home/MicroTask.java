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
     * The latch is counted down even if the task throws.
     */
    @Override
    public void run() {
        L.d(TAG, label + ":run");

        try {
            task.run();
        } finally {
            if (latch != null) {
                latch.countDown();
            }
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
