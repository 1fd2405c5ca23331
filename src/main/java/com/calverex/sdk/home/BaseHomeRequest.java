/*
 * Lets each request signal that it is done on a CountDownLatch shared by a compose request.
 */
package com.calverex.sdk.home;

import java.util.concurrent.CountDownLatch;

/**
 * A request of a compose request (HomeDetailInfoComposeRequest, HomeDeviceListComposeRequest):
 * it counts the shared latch down once when its answer (or error) is in, so the compose request
 * stops waiting when all its requests are done.
 */
public abstract class BaseHomeRequest {

    /**
     * Volatile, so a latch set on one thread is seen by the thread that delivers the answer. When
     * no latch is set, finishing counts nothing.
     */
    private volatile CountDownLatch latch;

    public void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    /** This request is done: the compose request waits for one request less. */
    protected void countDown() {
        // The field is read once into a local, so a concurrent setLatch cannot swap the latch
        // between the null check and the count.
        CountDownLatch l = latch;
        if (l != null) {
            l.countDown();
        }
    }

    /** Same as countDown. */
    protected void finish() {
        countDown();
    }
}
