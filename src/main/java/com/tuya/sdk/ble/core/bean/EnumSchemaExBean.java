/*
 * Holds the ordered enum values of a schema property; null until setRange runs.
 */
package com.tuya.sdk.ble.core.bean;

import java.util.List;

/** The property of an enum data point schema: the values it may take, in index order. */
public class EnumSchemaExBean {
    private List<String> range;

    public List<String> getRange() {
        return range;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }
}
