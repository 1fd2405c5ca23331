/*
 * Rows that carry data override getId; every other row inherits the null default without extra
 * code.
 */
package com.calverex.smart.device.list.api.bean.ui;

/**
 * One row of the home's device list (a device or group card, a tip, an empty view...).
 */
public interface IHomeUIItem {
    /** The id of the row's data (a device or group id); null for rows that hold no data. */
    default String getId() {
        return null;
    }
}
