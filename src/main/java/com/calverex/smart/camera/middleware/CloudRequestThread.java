/*
 * Timeout timer for a CloudRequestTask. If it runs out, the task's errorHandler gets "-1402" and
 * "time out" for its key, the worker is cancelled and cleared, and the task is marked not running.
 */
package com.calverex.smart.camera.middleware;

import android.os.CountDownTimer;

public final class CloudRequestThread extends CountDownTimer {
    public final CloudRequestTask owner;
    public CloudRequestThread(CloudRequestTask dpQueryTask) {
        // Runs 10000 ms in total and ticks about every 1000 ms.
        super(10000L, 1000L);
        this.owner = dpQueryTask;
    }

    @Override
    public final void onTick(long l) {
        owner.isRunning = false;;
    }

    @Override
    public final void onFinish() {
        owner.isRunning = true;
        if (owner.errorHandler != null) {
            owner.errorHandler.invoke(owner.key, "-1402", "time out");
        }
        LogHelper.logConcat(new StringBuilder(), owner.key, " onQueryDpFailed", "DpQueryManager");
        if (owner.worker != null) {
            owner.worker.cancel();
        }
        // The reference is cleared after cancel, so later checks see no worker.
        owner.worker = null;
        owner.isRunning = false;
    }
}
