/*
 * Implements IHomePatchCacheManager on top of the device plugin's biz-prop list manager, which is
 * looked up once when the instance is built. Home-scoped methods ask ThingHomeRelationCacheManager
 * for the home's devices and act on each device id. Methods whose homeId is marked deprecated
 * ignore it and call the manager by device id or for all devices. If no manager was found, every
 * method does nothing and returns null or an empty list.
 */
package com.calverex.sdk.home;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.cache.ThingHomeRelationCacheManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.api.IHomePatchCacheManager;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IThingDeviceBizPropBeanListManager;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomePatchCacheManagerImpl implements IHomePatchCacheManager {

    public static final String TAG = "ThingHomePatchCacheManager";

    public IThingDeviceBizPropBeanListManager bizPropBeanListManager;

    {
        // If the plugin or its list manager is not available at this point, bizPropBeanListManager
        // stays null for the life of the instance; it is never looked up again.
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin != null) {
            IThingDeviceListManager deviceListManager = devicePlugin.getThingSmartDeviceInstance();
            if (deviceListManager != null) {
                bizPropBeanListManager = deviceListManager.getThingDeviceBizPropBeanListManager();
            }
        }
    }

    // 单例
    public static volatile HomePatchCacheManagerImpl instance;

    public static IHomePatchCacheManager getInstance() {
        if (instance == null) {
            synchronized (HomePatchCacheManagerImpl.class) {
                if (instance == null) {
                    instance = new HomePatchCacheManagerImpl();
                }
            }
        }

        return instance;
    }

    /**
     * 清除该家庭的设备属性
     */
    @Override
    public void clear(Long homeId) {
        // Only devices that the relation cache currently lists for this home are cleared; props of
        // devices it no longer lists for the home stay.
        List<DeviceBean> deviceBeanList = ThingHomeRelationCacheManager.getInstance().getDevList(homeId);
        L.d(TAG, String.format(Locale.ENGLISH, "clear, dev list：%d in home %d: ", deviceBeanList != null ? deviceBeanList.size() : 0, homeId));

        if (deviceBeanList == null || bizPropBeanListManager == null) {
            return;
        }
        for (DeviceBean deviceBean : deviceBeanList) {
            // Clears one device per call, unlike removeDevBizPropBeanInHome, which hands all ids
            // to the manager in a single call.
            bizPropBeanListManager.clearByDevId(deviceBean.getDevId());
        }
    }

    @Override
    public DeviceBizPropBean getDeviceBizPropBean(@Deprecated Long homeId, String devId) {
        // The home id is ignored; the lookup is by device id alone.
        return getDeviceBizPropBean(devId);
    }

    /**
     * 获取该家庭的设备属性
     */
    @Override
    public List<DeviceBizPropBean> getDeviceBizPropBeanList(Long homeId) {
        List<DeviceBean> deviceBeanList = ThingHomeRelationCacheManager.getInstance().getDevList(homeId);
        L.d(TAG, String.format(Locale.ENGLISH, "getDeviceBizPropBeanList, dev list：%d in home %d: ", deviceBeanList != null ? deviceBeanList.size() : 0, homeId));

        if (deviceBeanList == null || bizPropBeanListManager == null) {
            // A missing device list or manager gives a new empty list rather than null, so callers
            // can iterate without checks.
            return new ArrayList<>();
        }
        List<DeviceBizPropBean> beanList = new ArrayList<>();
        for (DeviceBean deviceBean : deviceBeanList) {
            // Devices with no stored prop bean are skipped, so the result can be shorter than the
            // home's device list.
            DeviceBizPropBean bizPropBean = bizPropBeanListManager.getDeviceBizPropBean(deviceBean.getDevId());
            if (bizPropBean != null) {
                beanList.add(bizPropBean);
            }
        }

        return beanList;
    }

    @Override
    public List<DeviceBizPropBean> getDeviceBizPropBeanListFromLocal(@Deprecated Long homeId) {
        if (bizPropBeanListManager != null) {
            // Returns the manager's local beans for all devices, whatever home id was given.
            return bizPropBeanListManager.getDeviceBizPropBeanListFromLocal();
        }
        return new ArrayList<>();
    }

    @Override
    public void putDeviceBizPropList(@Deprecated Long homeId, List<DeviceBizPropBean> beanList) {
        if (bizPropBeanListManager != null) {
            bizPropBeanListManager.putDeviceBizPropList(beanList);
        }
    }

    @Override
    public void remove(@Deprecated Long homeId, String devId) {
        if (bizPropBeanListManager != null) {
            bizPropBeanListManager.remove(devId);
        }
    }

    @Override
    public void removeDevBizPropBeanInHome(Long homeId) {
        List<DeviceBean> deviceBeanList = ThingHomeRelationCacheManager.getInstance().getDevList(homeId);
        L.d(TAG, String.format(Locale.ENGLISH, "removeDevBizPropBeanInHome, dev list：%d in home %d: ", deviceBeanList != null ? deviceBeanList.size() : 0, homeId));

        if (deviceBeanList == null || bizPropBeanListManager == null) {
            return;
        }

        // Ids are gathered first so the manager removes the whole home in one batch call.
        List<String> devIds = new ArrayList<>();
        for (DeviceBean deviceBean : deviceBeanList) {
            devIds.add(deviceBean.getDevId());
        }
        bizPropBeanListManager.remove(devIds);
    }

    @Override
    public void update(String devId, int newOtaStatus) {
        if (bizPropBeanListManager == null || devId == null) {
            return;
        }

        // The bean is changed in place and then written back through update, so the manager's
        // store sees the new status too, e.g. update("d1", 2) sets status 2 on d1's bean and
        // stores it under d1.
        DeviceBizPropBean deviceBizPropBean = bizPropBeanListManager.getDeviceBizPropBean(devId);
        if (deviceBizPropBean != null) {
            deviceBizPropBean.setOtaUpgradeStatus(newOtaStatus);
            bizPropBeanListManager.update(deviceBizPropBean.getDevId(), deviceBizPropBean);
        }
    }

    @Override
    public DeviceBizPropBean getDeviceBizPropBean(String devId) {
        if (bizPropBeanListManager != null && devId != null) {
            return bizPropBeanListManager.getDeviceBizPropBean(devId);
        }
        return null;
    }

    @Override
    public void clear() {
        // Clears the props of every device, not of one home.
        if (bizPropBeanListManager != null) {
            bizPropBeanListManager.clear();
        }
    }
}
