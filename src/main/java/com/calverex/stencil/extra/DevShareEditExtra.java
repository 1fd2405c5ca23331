/*
 * Intent keys for share editing: INTENT_DEVID for a single id, INTENT_DEVIDS for several, and
 * INTENT_GROUPID for a group.
 */
package com.calverex.stencil.extra;

public class DevShareEditExtra {
    /**
     * shareMode=dev, Sharing by device；
     * shareMode=group, Sharing by group.
     */
    public static final String INTENT_MODE = "intent_mode";
    /**
     * The two string values that go under INTENT_MODE.
     */
    public static final String INTENT_MODE_DEV = "dev";
    public static final String INTENT_MODE_GROUP = "group";
    public static final String INTENT_DEVID = "intent_devid";
    public static final String INTENT_DEVIDS = "intent_devids";
    public static final String INTENT_GROUPID = "intent_groupid";
}
