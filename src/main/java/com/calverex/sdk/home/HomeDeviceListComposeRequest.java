/*
 * Refreshes a home's device list by running a device-list request and a secondary request that
 * share a latch, then saving the combined data locally. The nested builder gives each task the
 * latch and puts it in its field. run() starts both requests and waits up to awaitTimeout
 * milliseconds. It then either posts an error to the callback on the main thread or hands both
 * results to HomeDataCacheModel through a single-thread executor.
 */
package com.calverex.sdk.home;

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

public class HomeDeviceListComposeRequest implements Runnable {

    public static final String TAG = "HomeDeviceListComposeRequest";
    public final Handler mainHandler;
    public SecondaryHomeDetailRequest secondaryRequest;
    public HomeDeviceListRequest deviceListRequest;
    public final long homeId;
    public CountDownLatch latch;
    public final long awaitTimeout;
    public HomeDataCacheModel composeListener;
    public ResultCallback<Boolean> callback;

    public HomeDeviceListComposeRequest(CountDownLatch latch, long homeId, long timeout) {
        this.latch = latch;
        this.homeId = homeId;
        this.awaitTimeout = timeout;
        // Either branch ends with a handler on the main looper, so the errors posted below run on
        // the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.mainHandler = new Handler();
        } else {
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void setCallback(ResultCallback<Boolean> callback) {
        this.callback = callback;
    }

    public void setComposeListener(HomeDataCacheModel composeListener) {
        this.composeListener = composeListener;
    }

    @Override
    public void run() {

        // Separate try blocks keep one failing or null request from stopping the other from
        // starting.
        try {
            deviceListRequest.run();
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }

        try {
            secondaryRequest.run();
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }

        try {
            // The result is true only when every expected countDown arrived in time; on false, the
            // code goes on with whatever results are already published.
            boolean isTimeout = latch.await(awaitTimeout, TimeUnit.MILLISECONDS);
            L.i(TAG, "await result: " + isTimeout + ", continue running...");
            ThingListDataBean bean = deviceListRequest.get();
            ThingSecondaryListDataBean secondaryBean = secondaryRequest != null ? secondaryRequest.get() : null;
            // The device list is required, while a missing secondary result is passed on as null.
            // When the device-list request recorded no error, a fixed fallback code and message
            // are reported.
            if (bean == null) {
                if (callback != null) {
                    HomeDeviceListRequest.ErrorInfo2 errorInfo2 = deviceListRequest.getError();
                    mainHandler.post(() -> callback.onError(errorInfo2 != null ? errorInfo2.errorCode : "10011"
                            , errorInfo2 != null ? errorInfo2.errorMessage : "get device list failure"));
                }
                return;
            }

            // Saving runs as a task on ThingExecutor's single-thread executor rather than on the
            // thread that waited. With no composeListener, that task does nothing and callback is
            // not called.
            ThingExecutor.getInstance().executeSingleThread(() -> {
                if (composeListener != null) {
                    composeListener.saveSecondaryData(homeId, secondaryBean);
                    composeListener.saveHomeDataToLocal(bean, secondaryBean, callback);
                }
            });


        } catch (InterruptedException e) {
            L.e(TAG, e.getMessage(), e);
        }
    }

    public static class DeviceListComposeRequestBuilder {

        public static final long DEFAULT_TIMEOUT = 30000L;

        public CountDownLatch latch;
        public List<Runnable> tasks;
        public long timeout = DEFAULT_TIMEOUT;

        public DeviceListComposeRequestBuilder(CountDownLatch latch) {
            this.latch = latch;
            this.tasks = new CopyOnWriteArrayList<>();
        }

        /**
         * Null tasks are ignored. Only HomeDeviceListRequest and SecondaryHomeDetailRequest get
         * the latch and are picked up by build(), where a later task of the same type replaces an
         * earlier one.
         */
        public DeviceListComposeRequestBuilder addTask(Runnable task) {
            if (task != null) {
                tasks.add(task);
                if (task instanceof HomeDeviceListRequest) {
                    ((HomeDeviceListRequest) task).setLatch(latch);
                } else if (task instanceof SecondaryHomeDetailRequest) {
                    ((SecondaryHomeDetailRequest) task).setLatch(latch);
                }
            }
            return this;
        }

        public DeviceListComposeRequestBuilder setTimeout(long timeout) {
            // Non-positive values fall back to 30000 ms.
            this.timeout = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
            return this;
        }

        public HomeDeviceListComposeRequest build(long homeId) {

            HomeDeviceListComposeRequest request = new HomeDeviceListComposeRequest(latch, homeId, timeout);
            for (Runnable task : tasks) {
                if (task instanceof HomeDeviceListRequest) {
                    request.deviceListRequest = (HomeDeviceListRequest) task;
                } else if (task instanceof SecondaryHomeDetailRequest) {
                    request.secondaryRequest = (SecondaryHomeDetailRequest) task;
                }
            }
            return request;
        }

    }
}
