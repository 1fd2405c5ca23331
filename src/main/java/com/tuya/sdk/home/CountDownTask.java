/*
 * Lets a task signal completion on an optional shared CountDownLatch. countDown() does nothing
 * until setLatch() supplies a latch, and it logs the latch after each decrement.
 */
package com.tuya.sdk.home;

import com.calverex.smart.android.common.utils.L;

import java.util.concurrent.CountDownLatch;

/**
 * @description: 倒数计时封装工具类
 */
public class CountDownTask {
    private CountDownLatch latch;

    public final void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    public final void countDown() {
        if (latch != null) {
            latch.countDown();
            L.i(getClass().getSimpleName(), "mCountdownLatch: " + latch.toString());
        }
    }
}
