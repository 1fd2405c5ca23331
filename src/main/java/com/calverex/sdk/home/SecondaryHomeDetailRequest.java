/*
 * Fetches a home's secondary detail data through HomeDataApi and stores it for get(). On success
 * the bean is kept in data. On failure nothing is stored, and the product reference list, the
 * device business property list and the standard product configs are loaded from local storage
 * instead. Both paths end by calling finish() from BaseHomeRequest.
 */
package com.calverex.sdk.home;

import androidx.core.util.Supplier;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.bean.ThingSecondaryListDataBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;

public class SecondaryHomeDetailRequest extends BaseHomeRequest
        implements Runnable, Supplier<ThingSecondaryListDataBean> {

    public static final String TAG = "SecondaryHomeDetailInfoRequest";

    public HomeDataApi request;

    public final long homeId;

    /**
     * Volatile because the callback thread writes it while other threads read it through get(); it
     * stays null when the request fails.
     */
    public volatile ThingSecondaryListDataBean data;

    public SecondaryHomeDetailRequest(HomeDataApi request, long homeId) {
        this.request = request;
        this.homeId = homeId;
    }

    @Override
    public void run() {
        L.i(TAG, " run");
        request.getSecondaryHomeDetail(homeId, new RequestCallback<ThingSecondaryListDataBean>() {
            @Override
            public void onSuccess(ThingSecondaryListDataBean o) {
                try {
                    L.d(TAG, "getSecondaryHomeDetail Success.");
                    data = o;
                } catch (Throwable e) {
                    L.e(TAG, e.getMessage(), e);
                } finally {
                    finish();
                }
            }

            @Override
            public void onError(String code, String error) {
                try {
                    L.e(TAG, String.format("getSecondaryHomeDetail error. errCode: %s, errMsg: %s", code, error));
                    // 获取数据失败获取本地数据
                    loadProductRefListFromLocal();
                    loadDeviceBizPropListFromLocal();
                    loadStandardProductConfigsFromLocal();
                } catch (Throwable e) {
                    L.e(TAG, e.getMessage(), e);
                } finally {
                    finish();
                }
            }
        });
    }

    private void loadProductRefListFromLocal() {
        L.d(TAG, "loadProductRefListFromLocal");
        // The device plugin is looked up on each call; when it is absent, nothing is loaded.
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin != null) {
            plugin.getThingSmartDeviceInstance().getAllProductRefListFromLocal();
        }
    }

    private void loadDeviceBizPropListFromLocal() {
        L.d(TAG, "loadDeviceBizPropListFromLocal");
        // Unlike the other two local loads, this one is scoped to homeId.
        HomePatchCacheManagerImpl.getInstance().getDeviceBizPropBeanListFromLocal(homeId);
    }

    private void loadStandardProductConfigsFromLocal() {
        L.d(TAG, "loadStandardProductConfigsFromLocal");
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin != null) {
            plugin.getThingSmartDeviceInstance().getAllStandardProductConfigsFromLocal();

        }
    }

    @Override
    public ThingSecondaryListDataBean get() {
        return data;
    }
}
