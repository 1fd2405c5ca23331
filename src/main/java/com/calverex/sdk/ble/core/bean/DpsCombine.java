/*
 * Holds a dp batch as three public, parallel lists; the class performs no checks, so keeping index
 * i aligned across the lists is left to callers.
 */
package com.calverex.sdk.ble.core.bean;

import java.util.List;

/**
 * Data points to send, as three lists of the same length: index i of each describes one dp (its
 * id, its type code raw 0, bool 1, value 2, string 3, enum 4, and its value bytes).
 */
public class DpsCombine {
    public List<Integer> dpIdList;
    public List<Integer> dpTypeList;
    public List<RequestPackage> valueList;
}
