/*
 * Executor that forwards every submitted task to the shared IO executor from ThreadEnv, which it
 * fetches once when constructed.
 */
package com.calverex.smart.arch.clean.util;

import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.util.concurrent.Executor;

public class NetworkIOThreadExecutor implements Executor {
    private final Executor mNetworkIO;

    public NetworkIOThreadExecutor() {
        this.mNetworkIO = ThreadEnv.ioExecutor();
    }

    @Override
    public void execute(Runnable command) {
        mNetworkIO.execute(command);
    }
}
