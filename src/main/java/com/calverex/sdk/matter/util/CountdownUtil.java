/*
 * Provides one shared timeout guard for a discovery or activation flow. A caller registers a
 * listener, and each setter clears the other kind. startCountdown then makes a fresh one-count
 * latch and arms a single Timer task. Whichever comes first, stopCountdown or the timer, counts
 * the latch down. The registered callback gets a "3034" error only when the timer wins.
 */
package com.calverex.sdk.matter.util;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.MatterActivatorCallback;
import com.calverex.smart.sdk.api.MatterDiscoveryCallback;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

public enum CountdownUtil {

    INSTANCE;

    /**
     * Used when startCountdown receives zero or a negative value.
     */
    private static final long DEFAULT_TIMEOUT = 10 * 1000; // milliseconds
    private MatterDiscoveryCallback mDiscoveryCallback;
    private MatterActivatorCallback mActivatorCallback;
    private CountDownLatch countDownLatch;
    private Timer mTimer;


    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    private Timer getTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        return mTimer;
    }

    private void startTimeoutTimer(TimerTask timerTask, long timeout) {
        if (timeout <= 0) {
            timeout = DEFAULT_TIMEOUT;
        }

        getTimer().schedule(timerTask, timeout);
    }

    public boolean isTimeout(){
        // Needs startCountdown to have run at least once, because the latch is null before that;
        // reads true once the countdown ended by either timeout or stop.
        return countDownLatch.getCount() < 1;
    }

    public void setActivatorListener(MatterActivatorCallback matterActivatorCallback) {
        mDiscoveryCallback = null;
        mActivatorCallback = matterActivatorCallback;
    }

    public void setDiscoverListener(MatterDiscoveryCallback MatterDiscoveryCallback) {
        mActivatorCallback = null;
        mDiscoveryCallback = MatterDiscoveryCallback;
    }

    public void startCountdown(long timeout) {
        // The value is in milliseconds, except that exactly 180 is read as seconds and becomes
        // 180000; 5000 stays 5 s, and 0 falls back to 10 s in startTimeoutTimer.
        if (timeout == 180) {
            timeout = 180 * 1000;
        }

        if (countDownLatch != null) {
            // Ends any earlier countdown, then cancels its Timer before the new task is scheduled,
            // so an old task cannot fire against the new latch.
            countDownLatch.countDown();
        }

        countDownLatch = new CountDownLatch(1);
        cancelTimer();
        startTimeoutTimer(new TimerTask() {
            @Override
            public void run() {
                L.i("CountdownUtil", " timeout");
                // The task reads the latch field when it runs; if stopCountdown already counted it
                // down, the task only tears down the timer.
                if (countDownLatch.getCount() < 1) {
                    L.i("CountdownUtil ", "countDownLatch " + countDownLatch.getCount());
                    cancelTimer();
                    return;
                }

                // The latch is counted down before the callbacks run, so isTimeout already reads
                // true inside them; each callback is cleared after one call so it fires once.
                countDownLatch.countDown();
                if (mDiscoveryCallback != null) {
                    L.i("CountdownUtil ", "discovery timeout ");
                    mDiscoveryCallback.onError("3034", "PASE Session out of time");
                    mDiscoveryCallback = null;
                }

                if (mActivatorCallback != null) {
                    L.i("CountdownUtil ", "activator timeout ");
                    mActivatorCallback.onError("3034", "Activator out of time");
                    mActivatorCallback = null;
                }
            }
        }, timeout);
    }

    public void stopCountdown() {
        // Does nothing once the latch is at zero, so a stop after a timeout, or a second stop, has
        // no effect; otherwise it clears both callbacks so neither error is sent.
        if (isTimeout()) {
            return;
        }

        countDownLatch.countDown();
        mDiscoveryCallback = null;
        mActivatorCallback = null;
        cancelTimer();
    }

}
