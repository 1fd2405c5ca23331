/*
 * Immutable event of one change to the home list. The type is one of the three TYPE_ constants,
 * though the constructor accepts any int.
 */
package com.calverex.smart.interior.device.confusebean;

/**
 * A change to the account's list of homes (cloud messages 39 and 40): the home id, its name when
 * it changed, and the kind of change (1 added, 0 removed, 2 renamed).
 */
public class MQ_39_40_HomeChanged {
    public static final int TYPE_REMOVED = 0;
    public static final int TYPE_ADDED = 1;
    public static final int TYPE_NAME_CHANGED = 2;

    private final long homeId;
    private final String homeName;
    private final int type;

    /**
     * This form passes a null name. Events built here return null from getHomeName(), so a
     * TYPE_NAME_CHANGED event needs the three-argument form to carry the new name.
     */
    public MQ_39_40_HomeChanged(long homeId, int type) {
        this(homeId, null, type);
    }

    public MQ_39_40_HomeChanged(long homeId, String homeName, int type) {
        this.homeId = homeId;
        this.homeName = homeName;
        this.type = type;
    }

    public long getHomeId() {
        return homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public int getType() {
        return type;
    }
}
