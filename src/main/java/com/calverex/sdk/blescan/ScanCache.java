/*
 * Enum singleton that keeps recent scan beans in an insertion-ordered list held below 40 entries.
 */
package com.calverex.sdk.blescan;

import java.util.ArrayList;
import java.util.List;

public enum ScanCache {

    INSTANCE;

    private List<ScanLeBean> beanList;

    ScanCache() {
        beanList = new ArrayList<>();
    }

    private static final int MAX_CACHE_COUNT = 40;

    /**
     * When the list reaches 40, the ten oldest entries are removed, so adding the 40th bean leaves
     * 30.
     */
    private void trimToSize() {
        int size = beanList.size();
        if (size >= MAX_CACHE_COUNT) {
            beanList.subList(0, 10).clear();
        }
    }

    public void add(ScanLeBean bean) {
        beanList.add(bean);
        trimToSize();
    }

    /**
     * Returns the live, unsynchronized list itself, so callers see and can change the cache
     * directly.
     */
    public List<ScanLeBean> getCacheBeanList() {
        return beanList;
    }

    public void removeAll() {
        beanList.clear();
    }
}
