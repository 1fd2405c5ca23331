/*
 * Connects cache parsing back to a HomeCacheLoader. On success, it delivers the parsed home and
 * its expired flag to the loader's callback through the cache model, then reports the load time as
 * the current time minus the loader's startTime. On failure, it passes the message on under the
 * fixed code get_home_cache_failure.
 */
package com.tuya.sdk.home;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.bean.HomeBean;

public class LocalHomeCallback extends CacheResultCallback<HomeBean> {

    private final HomeCacheLoader loader;

    public LocalHomeCallback(HomeCacheLoader homeCacheLoader) {
        loader = homeCacheLoader;
    }

    @Override
    public void onSuccess(HomeBean result, boolean isExpired) {
        L.d("HomeCacheModel", "getHomeDataFromLocal onSuccess.");
        HomeCacheModel.deliverHome(loader.homeCacheModel, loader.callback, result, isExpired);
        HomeCacheModel.reportLoadTime(loader.homeCacheModel, loader.homeId, System.currentTimeMillis() - loader.startTime);
    }

    @Override
    public void onFailure(String errorCode, String errorMsg) {
        L.e("HomeCacheModel", "getHomeDataFromLocal onFailure.");
        if (null != loader.callback) {
            loader.callback.onFailure("get_home_cache_failure", errorMsg);
        }
    }
}
