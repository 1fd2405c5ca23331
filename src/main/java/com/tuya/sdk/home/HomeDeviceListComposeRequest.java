/*
 * Loads a home's device list together with its secondary list, caches the secondary data, and
 * parses the device list into a Boolean result. run() starts both tasks, waits on the shared latch
 * up to the timeout, and reads whatever they produced. When the device list is missing, the error
 * goes to the callback on the main thread. Otherwise caching and parsing run on a single-thread
 * executor. Only the Builder fills the task fields and sets the latch on them.
 */
package com.tuya.sdk.home;

import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.sdk.home.bean.ThingSecondaryListDataBean;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 缓存设备列表
 */
public class HomeDeviceListComposeRequest implements Runnable {

    public static final String TAG = "HomeDeviceListComposeRequest";

    private final long homeId;
    private final long timeout;
    private HomeListFetcher homeListTask;
    private SecondaryListFetcher secondaryListTask;
    private CacheResultCallback<Boolean> callback;
    private HomeCacheModel parser;

    /**
     * Always bound to the main looper, because on the main thread new Handler() takes the current
     * looper.
     */
    private final Handler handler;

    private CountDownLatch latch;

    public HomeDeviceListComposeRequest(CountDownLatch latch, long homeId, long timeout) {
        this.latch = latch;
        this.homeId = homeId;
        this.timeout = timeout;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.handler = new Handler();
        } else {
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    public void setCallback(CacheResultCallback<Boolean> callback) {
        this.callback = callback;
    }

    public void setParser(HomeCacheModel parser) {
        this.parser = parser;
    }

    @Override
    public void run() {
        try {
            homeListTask.run();
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }

        // Kept in its own try so that a failing or null secondary task (a null field throws
        // NullPointerException here) is logged without skipping the wait below.
        try {
            secondaryListTask.run();
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }

        try {
            // A false result means the timeout passed before all count-downs. The code goes on
            // with the results available, and an unfinished task contributes whatever its get()
            // returns at that moment.
            L.i(TAG, "await result: " + latch.await(timeout, TimeUnit.MILLISECONDS)
                    + ", continue running...");

            final ThingListDataBean listBean = homeListTask.get();
            final ThingSecondaryListDataBean secondaryBean =
                    secondaryListTask != null ? secondaryListTask.get() : null;

            // Falls back to code 10011 and a fixed message when the fetcher recorded no error.
            if (listBean == null) {
                if (callback != null) {
                    HomeListFetcher.ErrorInfo error = homeListTask.getError();
                    handler.post(() -> callback.onError(
                            error != null ? error.errCode : "10011",
                            error != null ? error.errMsg : "get device list failure"));
                }
                return;
            }

            ThingExecutor.getInstance().executeSingleThread(() -> {
                HomeCacheModel currentParser = parser;
                if (currentParser != null) {
                    // The secondary data is cached under the home id before the device list is
                    // parsed against it.
                    currentParser.cacheSecondary(homeId, secondaryBean);
                    parser.parseDeviceList(listBean, secondaryBean, callback);
                }
            });

        } catch (InterruptedException e) {
            L.e(TAG, e.getMessage(), e);
        }
    }

    // For builder
    public static class Builder {

        public static final long DEFAULT_TIMEOUT = 30 * 1000;

        private List<Runnable> tasks;
        private CountDownLatch latch;
        private long timeout = DEFAULT_TIMEOUT;

        public Builder(CountDownLatch latch) {
            this.latch = latch;
            this.tasks = new CopyOnWriteArrayList<>();
        }

        /**
         * Only HomeListFetcher and SecondaryListFetcher get the latch. Any other Runnable is
         * stored but build() ignores it.
         */
        public Builder addTask(Runnable task) {
            if (task != null) {
                tasks.add(task);

                if (task instanceof HomeListFetcher) {
                    ((HomeListFetcher) task).setLatch(latch);
                } else if (task instanceof SecondaryListFetcher) {
                    ((SecondaryListFetcher) task).setLatch(latch);
                }
            }
            return this;
        }

        public Builder setTimeout(long timeout) {
            // A timeout of zero or less becomes 30000 ms.
            this.timeout = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
            return this;
        }

        public HomeDeviceListComposeRequest build(long homeId) {
            HomeDeviceListComposeRequest request =
                    new HomeDeviceListComposeRequest(latch, homeId, timeout);

            // When several tasks of one type were added, the last one wins.
            for (Runnable task : tasks) {
                if (task instanceof HomeListFetcher) {
                    request.homeListTask = (HomeListFetcher) task;
                } else if (task instanceof SecondaryListFetcher) {
                    request.secondaryListTask = (SecondaryListFetcher) task;
                }
            }
            return request;
        }
    }
}
