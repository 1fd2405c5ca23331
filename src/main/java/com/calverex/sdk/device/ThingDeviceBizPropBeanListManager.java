/*
 * Keeps DeviceBizPropBean records in a LinkedHashMap keyed by device id, mirrored as one JSON
 * array under KEY in PreferencesUtil. Every public method is synchronized and calls load first,
 * which reads the stored array into the map on the first call only. Every change writes the whole
 * map back through save.
 */
package com.calverex.sdk.device;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.sdk.api.IThingDeviceBizPropBeanListManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices' business properties by device id, in memory and in the SDK's preferences (so that
 * they are there again after a restart, when the cloud cannot be reached).
 */
public class ThingDeviceBizPropBeanListManager implements IThingDeviceBizPropBeanListManager {

    static final String KEY = "s_device_biz_prop_list";

    private final Map<String, DeviceBizPropBean> beans = new LinkedHashMap<>();
    /**
     * Set before the stored array is read, so load runs its body at most once per manager.
     */
    private boolean loaded;

    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        List<DeviceBizPropBean> stored = JSON.parseArray(PreferencesUtil.getString(KEY, "[]"), DeviceBizPropBean.class);
        if (stored != null) {
            for (DeviceBizPropBean bean : stored) {
                // Records without a device id cannot be keyed and are skipped. A later record with
                // a repeated id replaces the earlier one.
                if (bean != null && bean.getDevId() != null) {
                    beans.put(bean.getDevId(), bean);
                }
            }
        }
    }

    private void save() {
        // Writes all records in the map's order, which is first insertion per device id, since
        // replacing a value keeps its place.
        PreferencesUtil.set(KEY, JSON.toJSONString(new ArrayList<>(beans.values())));
    }

    @Override
    public synchronized DeviceBizPropBean getDeviceBizPropBean(String devId) {
        load();
        return devId == null ? null : beans.get(devId);
    }

    @Override
    public synchronized List<DeviceBizPropBean> getDeviceBizPropBeanListFromLocal() {
        load();
        return new ArrayList<>(beans.values());
    }

    @Override
    public synchronized void putDeviceBizPropList(List<DeviceBizPropBean> beanList) {
        load();
        if (beanList == null) {
            return;
        }
        for (DeviceBizPropBean bean : beanList) {
            if (bean != null && bean.getDevId() != null) {
                // Replaces any record with the same device id. The whole batch is written once, at
                // the end.
                beans.put(bean.getDevId(), bean);
            }
        }
        save();
    }

    @Override
    public synchronized void update(String devId, DeviceBizPropBean bean) {
        load();
        if (devId != null && bean != null) {
            beans.put(devId, bean);
            save();
        }
    }

    @Override
    public synchronized void remove(String devId) {
        load();
        // Writes only when something was actually removed.
        if (devId != null && beans.remove(devId) != null) {
            save();
        }
    }

    @Override
    public synchronized void remove(List<String> devIds) {
        load();
        if (devIds != null) {
            for (String devId : devIds) {
                beans.remove(devId);
            }
            // Written even when no id matched.
            save();
        }
    }

    @Override
    public void clearByDevId(String devId) {
        remove(devId);
    }

    @Override
    public synchronized void clear() {
        beans.clear();
        // loaded is set so that a later call does not read back the records this clear is about to
        // overwrite with an empty array.
        loaded = true;
        save();
    }
}
