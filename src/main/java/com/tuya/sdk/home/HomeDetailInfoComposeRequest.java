/*
 * Gathers a home's detail, its secondary list and its LAN device list, merges them, and hands the
 * result to a cache model. run() starts each sub-task in turn, blocks on the CountDownLatch that
 * the sub-tasks count down, and then reads whatever results they hold. A missing home detail is
 * reported as an error on the main thread. Otherwise the merged beans are cached and parsed on a
 * single-thread executor. Only the Builder fills the three task fields and wires the latch into
 * them.
 */
package com.tuya.sdk.home;

import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.sdk.home.bean.ThingLocalDeviceListDataBean;
import com.calverex.sdk.home.bean.ThingSecondaryListDataBean;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 1. 获取家庭详情
 * 2. 获取首要列表
 * 3. 获取局域网列表
 */
public class HomeDetailInfoComposeRequest implements Runnable {

    public static final String TAG = "HomeDetailInfoComposeRequest";

    private final long homeId;
    private final long timeout;

    private HomeDetailInfoRequest homeDetailRequest;
    private SecondaryListFetcher secondaryListTask;
    private LocalDeviceListFetcher localDeviceListTask;
    private CacheResultCallback<HomeBean> callback;
    private HomeCacheModel parser;

    /**
     * Bound to the main looper in both branches, because on the main thread new Handler() takes
     * the current looper. Error callbacks posted through it therefore run on the main thread.
     */
    private final Handler handler;

    /**
     * The Builder shares this latch with the sub-tasks and run() waits on it. Its count must match
     * the number of sub-tasks that will call countDown, or the wait lasts until the timeout.
     */
    private CountDownLatch latch;

    public HomeDetailInfoComposeRequest(CountDownLatch latch, long homeId, long timeout) {
        this.latch = latch;
        this.homeId = homeId;
        this.timeout = timeout;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.handler = new Handler();
        } else {
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    public void setCallback(CacheResultCallback<HomeBean> callback) {
        this.callback = callback;
    }

    public void setParser(HomeCacheModel parser) {
        this.parser = parser;
    }

    @Override
    public void run() {


        try {
            homeDetailRequest.run();
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }

        // Each run() sits in its own try. A failing task, or a null field (which throws
        // NullPointerException here), is logged and the next task still starts.
        try {
            secondaryListTask.run();
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }

        try {
            localDeviceListTask.run();
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }



        // await returns false when the timeout passes first. The code goes on either way and uses
        // whatever results have arrived, so an unfinished task contributes only what its get()
        // returns at that moment.
        try {
            L.i(TAG, "await result: " + latch.await(timeout, TimeUnit.MILLISECONDS)
                    + ", continue running...");

            final ThingListDataBean listBean = homeDetailRequest.get();
            final ThingSecondaryListDataBean secondaryBean = secondaryListTask != null ? secondaryListTask.get() : null;
            final ThingLocalDeviceListDataBean localBean = localDeviceListTask != null ? localDeviceListTask.get() : null;

            // Without home detail there is nothing to merge. The sub-task's recorded error is used
            // when present; otherwise the fixed code and message below are sent.
            if (listBean == null) {
                if (callback != null) {
                    HomeDetailInfoRequest.ErrorInfo error = homeDetailRequest.getError();
                    handler.post(() -> callback.onError(
                            error != null ? error.errCode : "1203431",
                            error != null ? error.errMsg : "get home failure"));
                }
                return;
            }

            // 补充家庭关系
            if (secondaryBean != null) {
                listBean.setRelation(secondaryBean.getRelation());
            }
            // 局域网设备
            if (localBean != null) {
                // 批量添加到家庭详情
                listBean.addDevices(localBean.getDeviceList());
                // 更新该家庭局域网覆盖的产品列表
                listBean.addProducts(localBean.getProductList());

                // Product references and LAN standard configs are stored in the secondary bean, so
                // they are kept only when the secondary list also arrived.
                if (secondaryBean != null) {
                    // 产品关系
                    secondaryBean.addProductRef(localBean.getProductExtList());
                    // 产品局域网标准配置
                    secondaryBean.addProductConfig(localBean.getProductStandardConfigs());
                }

            }

            // Caching and parsing run off the calling thread on the single-thread executor.
            // Nothing happens there when no parser was set.
            ThingExecutor.getInstance().executeSingleThread(() -> {
                if (parser != null) {
                    IThingDevicePlugin tuyaDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
                    if (tuyaDevicePlugin!=null){
                        tuyaDevicePlugin.getTuyaSmartDeviceInstance().clearAllDeviceProductPanelInfo();
                    }
                    // When panel info auto-loading is on, caching and parsing wait for the panel
                    // load to succeed. On failure the callback gets the loader's error and nothing
                    // is cached.
                    if(PluginManager.service(IThingHomePlugin.class).getDataInstance().shouldAutoLoadPanelInfo()){
                        new PanelInfoLoader().load(listBean.getProductBeen(), new IThingDataCallback<List<ProductPanelInfoBean>>() {
                            @Override
                            public void onSuccess(List<ProductPanelInfoBean> result) {
                                parser.cache(homeId, listBean, secondaryBean);
                                L.d(TAG, "parse data 1");
                                parser.parse(listBean, secondaryBean, callback);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                callback.onError(errorCode,errorMessage);
                            }
                        });
                    }else{
                        parser.cache(homeId, listBean, secondaryBean);
                        L.d(TAG, "parse data 1");
                        parser.parse(listBean, secondaryBean, callback);
                    }
                }
            });

        } catch (InterruptedException e) {
            L.e(TAG, e.getMessage(), e);
        }
    }

    // For builder
    public static class Builder {

        /**
         * 30 seconds, expressed in milliseconds.
         */
        public static final long DEFAULT_TIMEOUT = 30 * 1000;

        private List<Runnable> tasks;
        private CountDownLatch latch;
        private long timeout = DEFAULT_TIMEOUT;

        public Builder(CountDownLatch latch) {
            this.latch = latch;
            this.tasks = new CopyOnWriteArrayList<>();
        }

        /**
         * Non-null tasks are stored, and the three known types are also given the builder's latch.
         * Any other Runnable is kept but build() ignores it.
         */
        public Builder addTask(Runnable task) {
            if (task != null) {
                tasks.add(task);

                if (task instanceof HomeDetailInfoRequest) {
                    ((HomeDetailInfoRequest) task).setLatch(latch);
                } else if (task instanceof SecondaryListFetcher) {
                    ((SecondaryListFetcher) task).setLatch(latch);
                } else if (task instanceof LocalDeviceListFetcher) {
                    ((LocalDeviceListFetcher) task).setLatch(latch);
                }
            }
            return this;
        }

        public Builder setTimeout(long timeout) {
            // Zero or negative values fall back to the default; for example, setTimeout(0) gives
            // 30000 ms.
            this.timeout = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
            return this;
        }

        public HomeDetailInfoComposeRequest build(long homeId) {
            HomeDetailInfoComposeRequest request = new HomeDetailInfoComposeRequest(latch, homeId, timeout);

            // Tasks are matched by type. If two tasks of one type were added, the later one
            // overwrites the earlier.
            for (Runnable task : tasks) {
                if (task instanceof HomeDetailInfoRequest) {
                    request.homeDetailRequest = (HomeDetailInfoRequest) task;
                } else if (task instanceof SecondaryListFetcher) {
                    request.secondaryListTask = (SecondaryListFetcher) task;
                } else if (task instanceof LocalDeviceListFetcher) {
                    request.localDeviceListTask = (LocalDeviceListFetcher) task;
                }
            }
            return request;
        }
    }
}
