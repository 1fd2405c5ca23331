/*
 * Loads one home's details by running a detail request, a secondary request and a local-device
 * request that share a latch, then merging their results into one ThingListDataBean. The nested
 * builder gives each task the latch and puts it in the matching field. run() starts every request,
 * waits up to awaitTimeout milliseconds, and then either posts an error to the callback on the
 * main thread or hands the merged data to HomeDataCacheModel for saving and parsing. The latch
 * count comes from the caller; if it exceeds the countdowns the requests make, run() waits the
 * full timeout.
 */
package com.calverex.sdk.home;

import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.sdk.home.bean.ThingLocalDeviceListDataBean;
import com.calverex.sdk.home.bean.ThingSecondaryListDataBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HomeDetailInfoComposeRequest implements Runnable {

    public static final String TAG = "HomeDetailInfoComposeRequest";
    public final Handler mainHandler;
    public HomeDetailInfoRequest detailRequest;
    public final long homeId;
    public SecondaryHomeDetailRequest secondaryRequest;
    public HomeLocalDeviceInfoRequest localDeviceRequest;
    public CountDownLatch latch;
    public final long awaitTimeout;
    public HomeDataCacheModel composeListener;
    public ResultCallback<HomeBean> callback;

    public HomeDetailInfoComposeRequest(CountDownLatch latch, long homeId, long timeout) {
        this.latch = latch;
        this.homeId = homeId;
        this.awaitTimeout = timeout;
        // Both branches bind to the main looper: on the main thread the no-argument Handler takes
        // the current looper, and elsewhere the main looper is named explicitly, so errors posted
        // through mainHandler reach the callback on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.mainHandler = new Handler();
        } else {
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void setCallback(ResultCallback<HomeBean> callback) {
        this.callback = callback;
    }

    public void setComposeListener(HomeDataCacheModel composeListener) {
        this.composeListener = composeListener;
    }

    @Override
    public void run() {

        // Each request starts in its own try block, so a failure, including a NullPointerException
        // from a field the builder left null, does not stop the later requests from starting.
        try {
            detailRequest.run();
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }

        try {
            secondaryRequest.run();
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }

        try {
            localDeviceRequest.run();
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }

        try {
            // await returns true only if every expected countDown arrived within awaitTimeout; on
            // false the code still reads whatever results have been published, so a late request
            // contributes nothing.
            boolean isTimeout = latch.await(awaitTimeout, TimeUnit.MILLISECONDS);
            L.i(TAG, "await result: " + isTimeout + ", continue running...");
            ThingListDataBean bean = detailRequest.get();
            ThingSecondaryListDataBean secondaryBean = secondaryRequest != null ? secondaryRequest.get() : null;
            ThingLocalDeviceListDataBean localBean = localDeviceRequest != null ? localDeviceRequest.get() : null;
            // Nothing can be merged without the detail result. The detail request's recorded error
            // is reported, or a fixed fallback code and message when none was recorded, as after a
            // timeout or an exception inside its success handler.
            if (bean == null) {
                if (callback != null) {
                    HomeDetailInfoRequest.ErrorInfo2 errorInfo2 = detailRequest.getErrorInfo();
                    mainHandler.post(() -> callback.onError(errorInfo2 != null ? errorInfo2.errCode : "1203431"
                            , errorInfo2 != null ? errorInfo2.errMsg : "get home failure"));
                }
                return;
            }

            // The secondary and local results are optional: each merge step is skipped when that
            // request is absent, failed, or had not finished before the wait ended.
            if (secondaryBean != null) {
                bean.setRelation(secondaryBean.getRelation());
            }

            if (localBean != null) {
                bean.addDevices(localBean.getDeviceList());
                if (localBean.getProductList() != null) {
                    bean.addProducts(new ArrayList<>(localBean.getProductList()));
                }
                if (secondaryBean != null) {
                    secondaryBean.addProductRef(localBean.getProductExtList());
                    secondaryBean.addProductConfig(localBean.getProductStandardConfigs());
                }
            }

            // All further work goes through composeListener; when it is null, the merge above has
            // no further effect.
            if (composeListener != null) {
                IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
                if (service != null) {
                    service.getThingSmartDeviceInstance().clearAllDeviceProductPanelInfo();
                }
                // Panel info is fetched first only when the home plugin asks for auto-loading and
                // the merged bean has at least one product; otherwise the else branch saves and
                // parses at once.
                if (PluginManager.service(IThingHomePlugin.class).getDataInstance().shouldAutoLoadPanelInfo() &&
                        bean.getProductBeen() != null && !bean.getProductBeen().isEmpty()) {
                    ProductPanelInfoCacheModel productPanelInfoCacheModel = new ProductPanelInfoCacheModel();
                    productPanelInfoCacheModel.getAllProductPanelInfo(bean.getProductBeen(), new IThingDataCallback<List<ProductPanelInfoBean>>() {
                        @Override
                        public void onSuccess(List<ProductPanelInfoBean> result) {
                            composeListener.saveSecondaryData(homeId, secondaryBean);
                            L.d(TAG, "parse data 1");
                            composeListener.parseHomeDataAsync(bean, secondaryBean, callback);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // A panel info failure is passed on unchanged, and the home data is
                            // then neither saved nor parsed.
                            callback.onError(errorCode, errorMessage);
                        }
                    });

                } else {
                    composeListener.saveSecondaryData(homeId, secondaryBean);
                    L.d(TAG, "parse data 1");
                    composeListener.parseHomeDataAsync(bean, secondaryBean, callback);
                }
            }

        } catch (InterruptedException e) {
            L.e(TAG, e.getMessage(), e);
        }
    }

    public static class HomeDetailInfoComposeRequestBuilder {

        public static final long DEFAULT_TIMEOUT = 30000L;

        public CountDownLatch latch;
        public List<Runnable> tasks;
        public long timeout = DEFAULT_TIMEOUT;

        public HomeDetailInfoComposeRequestBuilder(CountDownLatch latch) {
            this.latch = latch;
            this.tasks = new CopyOnWriteArrayList<>();
        }

        /**
         * Null tasks are ignored. Each recognised request type gets the builder's latch, so its
         * callback counts down the same latch that build() passes to the compose request. Any
         * other Runnable is stored but never used by build().
         */
        public HomeDetailInfoComposeRequestBuilder addTask(Runnable task) {
            if (task != null) {
                tasks.add(task);
                if (task instanceof HomeDetailInfoRequest) {
                    ((HomeDetailInfoRequest) task).setLatch(latch);
                } else if (task instanceof SecondaryHomeDetailRequest) {
                    ((SecondaryHomeDetailRequest) task).setLatch(latch);
                } else if (task instanceof HomeLocalDeviceInfoRequest) {
                    ((HomeLocalDeviceInfoRequest) task).setLatch(latch);
                }
            }
            return this;
        }

        public HomeDetailInfoComposeRequestBuilder setTimeout(long timeout) {
            // For example, setTimeout(0) or setTimeout(-5) leaves the timeout at 30000 ms.
            this.timeout = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
            return this;
        }

        /**
         * A later task of the same type replaces an earlier one; a type never added leaves its
         * field null, which makes run() log a failure; a missing secondary or local request then
         * reads as no result, a missing detail request fails on get().
         */
        public HomeDetailInfoComposeRequest build(long homeId) {

            HomeDetailInfoComposeRequest request = new HomeDetailInfoComposeRequest(latch, homeId, timeout);
            for (Runnable task : tasks) {
                if (task instanceof HomeDetailInfoRequest) {
                    request.detailRequest = (HomeDetailInfoRequest) task;
                } else if (task instanceof SecondaryHomeDetailRequest) {
                    request.secondaryRequest = (SecondaryHomeDetailRequest) task;
                } else if (task instanceof HomeLocalDeviceInfoRequest) {
                    request.localDeviceRequest = (HomeLocalDeviceInfoRequest) task;
                }
            }
            return request;
        }

    }

}
