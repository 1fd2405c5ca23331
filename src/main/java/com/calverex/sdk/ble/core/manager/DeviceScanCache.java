package com.calverex.sdk.ble.core.manager;

import com.calverex.sdk.ble.core.bean.BLEScanDevBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Manages caches for scanned Bluetooth devices.
 *
 */
public enum DeviceScanCache {
    /**
     * Singleton instance.
     */
    INSTANCE;

    /**
     * List of scanned unbound devices.
     */
    public List<BLEScanDevBean> mUnbindDeviceList = Collections.synchronizedList(new ArrayList<BLEScanDevBean>());
    /**
     * List of scanned bound devices.
     */
    public List<BLEScanDevBean> mBindDeviceList = Collections.synchronizedList(new ArrayList<BLEScanDevBean>());

    /**
     * Add a newly scanned device to the corresponding cache list.
     *
     * @param curBean        The scanned device bean.
     * @param curDeviceList  The list to which the bean should be added (bound or unbound).
     */

    public void addNewScanDevBean(BLEScanDevBean curBean, List<BLEScanDevBean> curDeviceList) {
        // Entries are matched by device UUID, not address, so this method never adds a second
        // entry for a UUID already in the list.
        boolean isInclude = false;
        synchronized (curDeviceList) {
            // Same device already cached: refresh its info if the address changed.
            for (BLEScanDevBean cacheBean : curDeviceList) {
                if (cacheBean.isDevUUIDEquals(curBean)) {
                    isInclude = true;
                    // A known device reporting a new address is refreshed from the new bean through
                    // copyObj instead of being added again.
                    if (!cacheBean.isAddressEquals(curBean)) {
                        cacheBean.copyObj(curBean);
                    }
                    break;
                }
            }
            if (!isInclude) {
                curDeviceList.add(curBean);
            }
        }
    }

    /**
     * Clear both bound and unbound device caches.
     */
    public void clearCache() {
        mUnbindDeviceList.clear();
        mBindDeviceList.clear();
    }

    /**
     * Clear the bound device cache.
     */
    public void clearBindCache() {
        // Only the bound list is cleared; unbound entries are kept.
        mBindDeviceList.clear();
    }
}
