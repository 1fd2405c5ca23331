/*
 * Each check takes the other version as a plain Object, so implementers type-check it before
 * comparing fields.
 */
package com.calverex.smart.device.list.api.bean;

/**
 * A list row that the device list can compare with its next version: the same row (identity),
 * the same content, and what changed (a payload for a partial refresh, or null).
 */
public interface Diff {
    boolean isSameObject(Object o);

    boolean hasSameContent(Object o);

    Object diff(Object o);
}
