/*
 * Carries the dp ids to query as a public list, read and written directly.
 */
package com.tuya.sdk.ble.core.bean;

import java.util.List;

/** A query of data points; an empty list asks for all of them. */
public class DpsQueryDp {
    public List<Integer> dpIdList;
}
