/*
 * A Business whose request tasks run on the builder's thread pool when it supplies one, and on
 * Business's default runner otherwise.
 */
package com.calverex.smart.p2p;

import com.calverex.smart.android.network.Business;

import java.util.concurrent.Executor;

public class ThreadPoolBusiness extends Business {
    @Override
    public void runRequestTask(Runnable task) {
        // The pool is looked up on every task rather than cached.
        Executor executor = ThingP2PSdk.getP2PBuilder().getThreadPool();
        if (null != executor) {
            executor.execute(task);
        } else {
            super.runRequestTask(task);
        }
    }

}
