/*
 * Fetches the devices a home knows locally through HomeDataApi, fills in metadata and default
 * data-point and communication modules for each device, and publishes the result for the detail
 * compose request to merge. Each callback counts down the shared latch once, in its finally block.
 */
package com.calverex.sdk.home;

import androidx.core.util.Supplier;

import com.calverex.sdk.home.bean.DeviceRespBeanEx;
import com.calverex.sdk.home.bean.ThingLocalDeviceListDataBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.device.bean.DeviceRespBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeLocalDeviceInfoRequest extends BaseHomeRequest implements Runnable, Supplier<ThingLocalDeviceListDataBean> {

    public static final String TAG = "HomeLocalDeviceInfoRequest";
    public HomeDataApi dataApi;
    public final long homeId;
    /**
     * Volatile because it is set on the callback thread and read after the compose thread's latch
     * wait; it is null when the call failed or processing threw.
     */
    public volatile ThingLocalDeviceListDataBean result;

    public static final Object LOCAL_DEVICE_LIST_CACHE_KEY = "s_home_local_devicelist_data";

    public HomeLocalDeviceInfoRequest(HomeDataApi dataApi, long homeId) {
        this.dataApi = dataApi;
        this.homeId = homeId;
    }

    @Override
    public void run() {
        L.i(TAG, " run");
        dataApi.getHomeLocalDeviceList(homeId, new RequestCallback<ThingLocalDeviceListDataBean>() {
            @Override
            public void onSuccess(ThingLocalDeviceListDataBean bean) {
                try {
                    L.d(TAG, "getHomeLocalDeviceList Success.");
                    List<DeviceRespBeanEx> deviceRespBeanExes = bean.getDeviceList();
                    // An empty or missing list is published unchanged. The return still passes
                    // through finally, so the latch is counted down.
                    if (null == deviceRespBeanExes || deviceRespBeanExes.size() <= 0) {
                        result = bean;
                        return;
                    }
                    for (DeviceRespBeanEx beanEx : deviceRespBeanExes) {
                        // meta is created when missing, so updateMeta always has a map to fill
                        // from the device and the response bean; the same map is then set back on
                        // the device.
                        Map<String, Object> meta = beanEx.getMeta();
                        if (null == meta) {
                            meta = new HashMap<>();
                        }
                        beanEx.updateMeta(meta,bean);
                        beanEx.setMeta(meta);

                        //对缺失的数据补充默认值
                        if (beanEx.getDataPointInfo() == null) {
                            DeviceRespBean.DataPointModule dp = new DeviceRespBean.DataPointModule();
                            dp.setDpMaxTime(0);
                            dp.setDpName(new HashMap<>());
                            dp.setDps(new HashMap<>());
                            dp.setDpsTime(new HashMap<>());
                            beanEx.setDataPointInfo(dp);
                        }

                        if (beanEx.getCommunication() == null) {
                            DeviceRespBean.CommunicationModule communication = new DeviceRespBean.CommunicationModule();
                            DeviceRespBean.CommunicationModuleT commModule = new DeviceRespBean.CommunicationModuleT();
                            commModule.setType(0);
                            commModule.setPv("5");

                            List<DeviceRespBean.CommunicationModuleT> commModules = new ArrayList<>();
                            commModules.add(commModule);

                            // The default communication module uses the device's own id as its
                            // node and holds exactly one mode.
                            communication.setCommunicationNode(beanEx.getDevId());
                            communication.setCommunicationModes(commModules);

                            beanEx.setCommunication(communication);
                        }
                    }
                    // The same list, patched in place above, is set back on the bean before the
                    // bean is published.
                    bean.setDeviceList(deviceRespBeanExes);

                    result = bean;
                } catch (Throwable e) {
                    L.e(TAG, e.getMessage(), e);
                } finally {
                    countDown();
                }

            }

            @Override
            public void onError(String errCode, String errMsg) {
                try {
                    // Only the failure is noted; result stays null, which the compose request
                    // treats as no local data, so nothing is merged from this source.
                    L.e(TAG, String.format("getHomeLocalDeviceList error. errCode: %s, errMsg: %s", errCode, errMsg));
                } catch (Throwable e) {
                    L.e(TAG, e.getMessage(), e);
                } finally {
                    countDown();
                }
            }
        });
    }

    @Override
    public ThingLocalDeviceListDataBean get() {
        return result;
    }

}
