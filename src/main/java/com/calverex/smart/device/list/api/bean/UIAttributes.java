/*
 * The set is a raw HashSet, so each implementer decides its element type.
 */
package com.calverex.smart.device.list.api.bean;

import java.util.HashSet;

/**
 * The attribute keys that a row may put into its diff payload.
 */
public interface UIAttributes {
    HashSet getAttrsSet();
}
