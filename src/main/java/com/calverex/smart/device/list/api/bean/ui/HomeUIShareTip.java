/*
 * Represents a share tip row: any two instances count as the same item with the same content, and
 * diff always returns null.
 */
package com.calverex.smart.device.list.api.bean.ui;

import com.calverex.smart.device.list.api.bean.Diff;

public class HomeUIShareTip implements IHomeUIItem, Diff {

    @Override
    public boolean isSameObject(Object o) {
        return o instanceof HomeUIShareTip;
    }

    @Override
    public boolean hasSameContent(Object o) {
        return o instanceof HomeUIShareTip;
    }

    @Override
    public Object diff(Object o) {
        return null;
    }
}
