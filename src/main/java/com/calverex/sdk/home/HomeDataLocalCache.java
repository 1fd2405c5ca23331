/*
 * Implements IThingHomeDataLocalCache by handing every call to one HomeDataCacheModel, which is
 * built from the SDK application object and holds all the state. getInstance returns a lazily
 * created shared instance. The constructor is public, though, and each instance made with new gets
 * its own separate model.
 */
package com.calverex.sdk.home;

import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.home.IThingHomeDataLocalCache;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;

public class HomeDataLocalCache implements IThingHomeDataLocalCache {

    public static volatile HomeDataLocalCache instance;

    public final HomeDataCacheModel cache;

    {
        // Runs in an instance initializer, before the constructor body, so every instance has its
        // model. The application is read once here, when the instance is created.
        cache = new HomeDataCacheModel(ThingBaseSdk.getApplication());
    }

    /**
     * 获取单例对象
     */
    public static HomeDataLocalCache getInstance() {
        if (instance == null) { // 第一次检测
            synchronized (HomeDataLocalCache.class) { // 第二次检测
                if (instance == null) {
                    instance = new HomeDataLocalCache();
                }
            }
        }
        return instance;
    }

    public HomeDataLocalCache() {
    }

    @Override
    @Deprecated
    public void getProductRefList(ArrayList<String> productIdList, long homeId, IThingDataCallback<ArrayList<ProductRefBean>> callback) {
        cache.getProductRefList(productIdList, homeId, callback);
    }

    @Override
    @Deprecated
    public void getStandardProductConfigList(long homeId, IThingDataCallback<ArrayList<ProductStandardConfig>> callback) {
        cache.getStandardProductConfigList(homeId, callback);
    }

    @Override
    public void saveHomeDevToLocalCache(long homeId, DeviceRespBean deviceRespBean, ProductBean productBean) {
        // Saving means updating both the device and the product entries of the model for that home
        // in one call.
        cache.updateDeviceAndProductCache(homeId, deviceRespBean, productBean);
    }

    /**
     * Deletes the device from the local cache.
     */
    public void removeHomeDevFromLocalCache(long homeId, String devId) {
        // Removal is scoped to the given home and device id, as passed on to the model.
        cache.removeDeviceFromLocal(homeId, devId);
    }
}
