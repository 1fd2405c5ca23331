/*
 * Loads one home from its locally cached JSON text when run as a Runnable. The cached text is
 * read, the cache model's load state is prepared, and the text is parsed and handed to
 * parseHomeData with a LocalHomeCallback that delivers the result. An empty cache yields an empty
 * HomeBean marked not expired. A parse failure drops the stored entry and reports failure. Both of
 * these outcomes are posted to the cache model's handler.
 */
package com.tuya.sdk.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.bean.HomeBean;

public class HomeCacheLoader implements Runnable {

    final HomeCacheModel homeCacheModel;
    final long homeId;
    final HomeDetailCallback callback;
    /**
     * Load start time in milliseconds; LocalHomeCallback subtracts it from the finish time to
     * report how long the cache load took.
     */
    final long startTime;

    public HomeCacheLoader(HomeCacheModel homeCacheModel, long homeId, HomeDetailCallback callback, long startTime) {
        this.homeCacheModel = homeCacheModel;
        this.homeId = homeId;
        this.callback = callback;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        String generatorCache = HomeCacheModel.readCache(homeCacheModel, homeId);
        if (!TextUtils.isEmpty(generatorCache)) {
            // These three state calls run before parsing, so the cache model is set to this home
            // before any result is delivered.
            HomeCacheModel.prepareCacheLoad(homeCacheModel);
            HomeCacheModel.resetLoadState(homeCacheModel);
            HomeCacheModel.setLoadingHomeId(homeCacheModel, Long.valueOf(homeId));
            try {
                ThingListDataBean listDataBeen = JSONObject.parseObject(generatorCache, ThingListDataBean.class);
                HomeCacheModel.parseHomeData(homeCacheModel, listDataBeen, new LocalHomeCallback(HomeCacheLoader.this));

            } catch (Exception e) {
                // Removes the stored data for this home, for example the key s_home_data42 for
                // home 42, so that this stored text is not kept after it failed to parse.
                PreferencesUtil.remove("s_home_data" + homeId);
                HomeCacheModel.getHandler(homeCacheModel).post(() -> {
                    if (null != callback) {
                        callback.onFailure("get_home_cache_failure", "crash");
                    }
                });
            }
        } else {
            if (L.getLogStatus()) {
                L.w("HomeCacheModel", "no cache data: " + generatorCache);
            }
            HomeCacheModel.getHandler(homeCacheModel).post(() -> HomeCacheModel.deliverHome(homeCacheModel, callback, new HomeBean(), false));
        }
    }
}
