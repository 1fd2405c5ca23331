/*
 * Flags bursts of calls: each recordInvoke counts a call and arms one ten-second check on the main
 * looper, which compares the count against MAX_REQUEST_COUNT_PER_LOOP. After ERROR_LIMIT
 * consecutive over-limit checks, requestCounter is set to RESET_COUNT so that the following calls
 * log their stack traces.
 */
package com.calverex.sdk.home;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.common.utils.L;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 批量请求观察者
 */
public class BatchObserver {

    public BatchObserver() {}

    public static final class SingletonHolder {
        public static final BatchObserver INSTANCE = new BatchObserver();
    }

    public static BatchObserver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public int errorCount = 0;
    public static final long LOOP_DELAY_MS = 10000L;
    public static final int ERROR_LIMIT = 2;
    public static final int MAX_REQUEST_COUNT_PER_LOOP = 7;
    public static final int RESET_COUNT = 3;

    public final int messageWhat = this.hashCode();

    public final AtomicInteger requestCounter = new AtomicInteger(0);

    public final AtomicInteger loopCounter = new AtomicInteger(0);

    /**
     * An over-limit window bumps errorCount but keeps loopCounter, so calls keep adding up into
     * the next window. A window with seven or fewer calls clears all three counters.
     */
    public final Handler loopHandler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == messageWhat) {


            L.d("ThingBatchObserver", "loop count: ${counter.get()} => max: $MAX_REQUEST_COUNT_PER_LOOP");

            if (loopCounter.get() > MAX_REQUEST_COUNT_PER_LOOP) {

                L.d("ThingBatchObserver", "detect error");

                errorCount ++;
            } else {

                L.d("ThingBatchObserver", "clear record");
                requestCounter.set(0);
                loopCounter.set(0);
                errorCount = 0;
            }

            // Example: eight calls trip the first check (errorCount 1). One more call before the
            // next check trips it again (errorCount 2), so requestCounter becomes 3.
            if (errorCount >= ERROR_LIMIT) {

                L.d("ThingBatchObserver", "prepare to print");

                errorCount = 0;

                loopCounter.set(0);

                requestCounter.set(RESET_COUNT);
            }

            return true;
        }

        return false;
    });

    public void recordInvoke() {

        L.d("ThingBatchObserver", "record invoke");

        // Outside an alert this goes negative. After the reset to 3, the next two calls see 2 and
        // 1 and print, and the third sees 0.
        int count = requestCounter.decrementAndGet();

        if (count > 0) {
            StringBuilder stringBuilder = new StringBuilder();

            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

            for (StackTraceElement stackTraceElement : stackTraceElements) {
                stringBuilder.append(stackTraceElement.getMethodName())
                        .append(" => ")
                        .append(stackTraceElement.getClassName())
                        .append(":")
                        .append(stackTraceElement.getLineNumber())
                        .append("\n");
            }

            L.e("ThingBatchObserver", stringBuilder.toString());
        }

        // Only one check is pending at a time, so a new window opens at the first call after a
        // check fires.
        if (!loopHandler.hasMessages(messageWhat)) {
            loopHandler.sendEmptyMessageDelayed(messageWhat, LOOP_DELAY_MS);
        }

        loopCounter.incrementAndGet();
    }

}
