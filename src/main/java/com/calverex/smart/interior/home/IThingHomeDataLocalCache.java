/*
 * Contract for writing home device data to a local cache and fetching product lists
 * asynchronously.
 */
package com.calverex.smart.interior.home;

import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;

public interface IThingHomeDataLocalCache {

    /**
     * Receives the home id, the device response and its product bean together in one call.
     */
    void saveHomeDevToLocalCache(long homeId, DeviceRespBean bean, ProductBean productBean);

    /**
     * Results come back through the callback, not through a return value.
     */
    @Deprecated
    void getProductRefList(ArrayList<String> pidList, long nodeId, final IThingDataCallback<ArrayList<ProductRefBean>> callback);

    @Deprecated
    void getStandardProductConfigList(long nodeId,final IThingDataCallback<ArrayList<ProductStandardConfig>> callback) ;
}
