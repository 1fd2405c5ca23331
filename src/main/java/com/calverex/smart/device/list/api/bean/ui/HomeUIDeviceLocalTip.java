/*
 * Represents a local tip row: every instance counts as the same item with the same content as any
 * other instance, and diff always returns null, so it is never updated in place.
 */
package com.calverex.smart.device.list.api.bean.ui;

import com.calverex.smart.device.list.api.bean.Diff;

/**
 * Local Tip
 */
public class HomeUIDeviceLocalTip implements IHomeUIItem, Diff {
    @Override
    public boolean isSameObject(Object o) {
        return o instanceof HomeUIDeviceLocalTip;
    }

    @Override
    public boolean hasSameContent(Object o) {
        return o instanceof HomeUIDeviceLocalTip;
    }

    @Override
    public Object diff(Object o) {
        return null;
    }
}
