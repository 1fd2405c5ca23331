/*
 * Keeps device property beans in memory per home id in two parallel structures: a list per home
 * and a map per home keyed by device id. putBeans replaces both structures for a home at once.
 * getBean reads only the map. Removal, the cross-home search and OTA status updates walk the lists
 * and then patch the map of the same home. One shared instance is reached through getInstance.
 */
package com.calverex.sdk.home;

import android.os.Build;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 单纯的产品属性内存缓存（废弃）
 */
@Deprecated
public class DeviceBizPropMemoryCache {

    public static final String TAG = "ThingDeviceBizPropMemoryCache";
    /**
     * 内存缓存
     */
    public final ConcurrentHashMap<Long, Map<String, DeviceBizPropBean>> beanMapByHomeId;
    /**
     * 内存缓存
     */
    public final ConcurrentHashMap<Long, List<DeviceBizPropBean>> beanListByHomeId;

    // 单例
    public static volatile DeviceBizPropMemoryCache instance;

    /**
     * Lazily creates the single shared cache with double-checked locking; the volatile field lets
     * the unsynchronized first check see a fully built instance.
     */
    public static DeviceBizPropMemoryCache getInstance() {
        if (instance == null) {
            synchronized (DeviceBizPropMemoryCache.class) {
                if (instance == null) {
                    instance = new DeviceBizPropMemoryCache();
                }
            }
        }

        return instance;
    }

    {
        beanMapByHomeId = new ConcurrentHashMap<>();
        beanListByHomeId = new ConcurrentHashMap<>();
    }

    /**
     * 设置或更新一批 home-devPropBeans
     * devId 作为 map 的 key
     */
    public void putBeans(Long homeId, List<DeviceBizPropBean> beans) {
        // A null home id, a null list or an empty list leaves the cache unchanged, so an empty
        // list cannot blank a home; removeHome does that.
        if (homeId == null || (beans == null || beans.isEmpty())) {
            L.d(TAG, String.format(Locale.ENGLISH, "illegalParams, homeId: %d, beans == null || beans.isEmpty(): %b", homeId, (beans == null || beans.isEmpty())));
            return;
        }

        Map<String, DeviceBizPropBean> beanMap = new ConcurrentHashMap<>();
        // The API level check only chooses between forEach (API 24 and up) and a plain loop; both
        // branches fill the map the same way. With duplicate device ids the last bean wins, e.g.
        // beans [A(dev1), B(dev1)] map dev1 to B.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            beans.forEach(deviceBizPropBean -> {
                // Null beans and beans with an empty device id are logged and left out of the map.
                if (deviceBizPropBean == null || TextUtils.isEmpty(deviceBizPropBean.getDevId())) {
                    L.e(TAG,"illegal deviceBizPropBean.");
                } else {
                    beanMap.put(deviceBizPropBean.getDevId(), deviceBizPropBean);
                }
            });
        } else {
            for (DeviceBizPropBean deviceBizPropBean : beans) {
                if (deviceBizPropBean == null || TextUtils.isEmpty(deviceBizPropBean.getDevId())) {
                    L.e(TAG,"illegal deviceBizPropBean.");
                } else {
                    beanMap.put(deviceBizPropBean.getDevId(), deviceBizPropBean);
                }
            }
        }

        // The list is copied from the input as given, so it keeps the null beans, the id-less
        // beans and the duplicates that the map skipped or collapsed; list scans skip nulls. The
        // list is written before the map, so a concurrent reader can briefly see the new list next
        // to the old map.
        beanListByHomeId.put(homeId, new CopyOnWriteArrayList<>(beans));
        // put returns the previous map, so a non-null result means the home was already cached;
        // both structures are replaced whole, not merged.
        if (beanMapByHomeId.put(homeId, beanMap) != null) {
            L.i(TAG,"put -> UPDATE.");
        } else {
            L.i(TAG,"put -> NEW.");
        }
    }

    /**
     * Returns the stored CopyOnWriteArrayList itself rather than a copy, so changes made through
     * it alter the cache; returns null for a null or uncached home.
     */
    public List<DeviceBizPropBean> getBeanList(Long homeId) {
        if (homeId == null) {
            return null;
        }

        return beanListByHomeId.get(homeId);
    }

    /**
     * Returns the stored map itself, so removals through it also change getBean results.
     */
    public Map<String, DeviceBizPropBean> getBeanMap(Long homeId) {
        if (homeId == null) {
            return null;
        }

        return beanMapByHomeId.get(homeId);
    }

    /**
     * 返回null代表未命中缓存
     */
    public DeviceBizPropBean getBean(Long homeId, String devId) {
        // Reads only the map, so beans that putBeans left out of the map are never found here even
        // though the list holds them; null means a miss, and an empty devId is always a miss.
        Map<String, DeviceBizPropBean> map = getBeanMap(homeId);
        if (map == null || TextUtils.isEmpty(devId)) {
            return null;
        }
        return map.get(devId);
    }

    /**
     * 只删除一个
     */
    public void removeBean(Long homeId, String devId) {
        if (devId == null) {
            L.w(TAG,"illegal params devId.");
            return;
        }

        DeviceBizPropBean foundDeviceBizPropBean;
        // With a home id only that home is searched, and a home that is not cached ends the call
        // quietly.
        if (homeId != null) {
            List<DeviceBizPropBean> deviceBizPropBeans = beanListByHomeId.get(homeId);
            if (deviceBizPropBeans == null) {
                return;
            }

            // Only the first list bean with this device id is removed, but the map entry for that
            // id is dropped entirely, so with duplicate ids the list can keep a bean the map no
            // longer has.
            foundDeviceBizPropBean = findBeanInList(devId, deviceBizPropBeans);
            if (foundDeviceBizPropBean != null) {
                L.d(TAG, String.format(Locale.ENGLISH, "found deviceBizPropBean{devId=%s} in homeId: %d)", foundDeviceBizPropBean.getDevId(), homeId));

                deviceBizPropBeans.remove(foundDeviceBizPropBean);
                Map<String, DeviceBizPropBean> deviceBizPropBeanMap = beanMapByHomeId.get(homeId);
                if (deviceBizPropBeanMap != null) {
                    deviceBizPropBeanMap.remove(foundDeviceBizPropBean.getDevId());
                }
            }

            return;
        } else {
            // Without a home id every home is scanned, and the search stops after the first home
            // holding the device, so the same device in another home stays cached.
            for (Map.Entry<Long, List<DeviceBizPropBean>> entry : beanListByHomeId.entrySet()) {
                List<DeviceBizPropBean> deviceBizPropBeans = entry.getValue();
                foundDeviceBizPropBean = findBeanInList(devId, deviceBizPropBeans);
                if (foundDeviceBizPropBean != null) {
                    L.d(TAG, String.format(Locale.ENGLISH, "found deviceBizPropBean{devId=%s} in homeId: %d)", foundDeviceBizPropBean.getDevId(), entry.getKey()));

                    deviceBizPropBeans.remove(foundDeviceBizPropBean);
                    Map<String, DeviceBizPropBean> deviceBizPropBeanMap = beanMapByHomeId.get(entry.getKey());
                    if (deviceBizPropBeanMap != null) {
                        deviceBizPropBeanMap.remove(foundDeviceBizPropBean.getDevId());
                    }

                    break;
                }
            }
        }
    }

    /**
     * Drops both the list and the map of the home; a null id does nothing.
     */
    public void removeHome(Long homeId) {
        if (homeId == null) {
            return;
        }

        beanListByHomeId.remove(homeId);
        beanMapByHomeId.remove(homeId);
    }

    public void clearAll() {
        beanListByHomeId.clear();
        beanMapByHomeId.clear();
    }

    /***
     * 根据devId找到对应的bean
     * */
    public DeviceBizPropBean findBean(String devId) {
        if (devId == null) {
            L.w(TAG,"illegal params devId.");
            return null;
        }

        DeviceBizPropBean result;
        // Homes are visited in the ConcurrentHashMap's iteration order, which is not insertion
        // order, so if a device id sits in several homes, which home's bean is returned is not
        // fixed.
        for (Map.Entry<Long, List<DeviceBizPropBean>> entry : beanListByHomeId.entrySet()) {
            List<DeviceBizPropBean> deviceBizPropBeans = entry.getValue();
            result = findBeanInList(devId, deviceBizPropBeans);
            if (result != null) {
                L.d(TAG, String.format(Locale.ENGLISH, "found deviceBizPropBean{devId=%s} in homeId: %d)", result.getDevId(), entry.getKey()));

                return result;
            }
        }

        return null;
    }

    /**
     * 根据devId更新对应的ota状态
     * @param devId
     * @param otaStatus
     */
    public void updateOtaStatus(String devId, int otaStatus) {
        if (devId == null) {
            L.w(TAG,"illegal params devId.");
            return;
        }

        // Stops at the first home whose list reports a match; copies of the device in other homes
        // keep their old status.
        for (Map.Entry<Long, List<DeviceBizPropBean>> entry : beanListByHomeId.entrySet()) {
            boolean result = updateOtaStatusInList(devId, otaStatus, entry.getKey(), entry.getValue());
            if (result) {
                return;
            }
        }
    }

    /**
     * Linear scan that returns the first non-null bean whose id equals devId, or null; a null
     * list, as for a home with no entry, also yields null.
     */
    private DeviceBizPropBean findBeanInList(String devId, List<DeviceBizPropBean> deviceBizPropBeans) {
        if (devId == null || deviceBizPropBeans == null) {
            L.w(TAG,"illegal params devId or deviceBizPropBeans.");
            return null;
        }

        DeviceBizPropBean result = null;
        for (DeviceBizPropBean deviceBizPropBean : deviceBizPropBeans) {
            if (deviceBizPropBean == null) {
                continue;
            }

            if (devId.equals(deviceBizPropBean.getDevId())) {
                L.i(TAG,"find devId: " + devId + ", with bean: " + deviceBizPropBean);

                result = deviceBizPropBean;
                break;
            }
        }

        return result;
    }

    /**
     * Unlike findBeanInList the loop does not stop on a match: every bean in the list with this id
     * gets the new status, and true is returned if any did.
     */
    private boolean updateOtaStatusInList(String devId, int otaStatus, Long homeId, List<DeviceBizPropBean> deviceBizPropBeans) {
        if (devId == null || homeId == null || deviceBizPropBeans == null) {
            L.w(TAG,"illegal params devId or homeId or deviceBizPropBeans.");
            return false;
        }

        L.d(TAG, "findBeanAndUpdate, traverse homeId: " + homeId);
        boolean result = false;
        for (DeviceBizPropBean deviceBizPropBean : deviceBizPropBeans) {
            if (deviceBizPropBean == null) {
                continue;
            }

            if (devId.equals(deviceBizPropBean.getDevId())) {
                L.i(TAG,"find devId: " + devId + ", with bean: " + deviceBizPropBean);

                // The map holds one of the list's own objects (the last bean with this id), so
                // setting it as well keeps the map in step when the list has earlier duplicates.
                deviceBizPropBean.setOtaUpgradeStatus(otaStatus);
                // 更新map缓存
                Map<String, DeviceBizPropBean> deviceBizPropBeanMap = beanMapByHomeId.get(homeId);
                if (deviceBizPropBeanMap != null) {
                    DeviceBizPropBean deviceBizPropBean1 = deviceBizPropBeanMap.get(devId);
                    if (deviceBizPropBean1 != null) {
                        deviceBizPropBean1.setOtaUpgradeStatus(otaStatus);
                    }
                }
                result = true;
                L.d(TAG, "updated devId: " + devId + " with new ota status: " + otaStatus + " successfully");
            }
        }

        return result;
    }
}
