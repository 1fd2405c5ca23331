package com.calverex.smart.camera.middleware;

import java.util.ArrayList;

/**
 * Holds cloud request tasks in a plain ArrayList, which has no synchronization of its own.
 */
public final class CloudCacheHolder {
    public final ArrayList<CloudRequestTask> items = new ArrayList<>();

    public final void add(CloudRequestTask task) {
        items.add(task);
    }

    /** Drops the first pending query of the dp code and stops its timeout. */
    public final CloudRequestTask remove(String key) {
        for (CloudRequestTask task : items) {
            if (task.key.equals(key)) {
                items.remove(task);
                if (task.worker != null) {
                    task.worker.cancel();
                    task.worker = null;
                }
                task.isRunning = false;
                return task;
            }
        }
        return null;
    }

    /** Drops the first pending query of the dp code and tells its caller the error. */
    public final void remove(String key, String code, String error) {
        CloudRequestTask task = remove(key);
        if (task != null && task.errorHandler != null) {
            task.errorHandler.invoke(key, code, error);
        }
    }
}
