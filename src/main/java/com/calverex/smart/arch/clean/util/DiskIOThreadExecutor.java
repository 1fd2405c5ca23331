package com.calverex.smart.arch.clean.util;

import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.util.concurrent.Executor;

/**
 * Executor that runs a task in a background thread.
 */
class DiskIOThreadExecutor implements Executor {

    /**
     * Shared IO executor from ThreadEnv; this class only forwards tasks to it.
     */
    private final Executor mDiskIO;

    public DiskIOThreadExecutor() {
        mDiskIO = ThreadEnv.ioExecutor();
    }

    @Override
    public void execute(Runnable command) {
        mDiskIO.execute(command);
    }
}
