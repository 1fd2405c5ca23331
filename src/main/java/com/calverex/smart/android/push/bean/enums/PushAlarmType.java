/*
 * Maps a push alarm type string to one of two constants, each holding the string it was built
 * from.
 */
package com.calverex.smart.android.push.bean.enums;

/**
 * <p>
 * “警报” 通知 类型
 * </p>
 */
public enum PushAlarmType {
    TYPE_SECURITY_MSG("securityMsg"),
    TYPE_SECURITY_DEFAULT("default");

    PushAlarmType(String type) {
        this.type = type;
    }

    private String type;

    public String getType() {
        return type;
    }

    /**
     * Compares case-sensitively against each constant's string, so "securityMsg" gives
     * TYPE_SECURITY_MSG and any unmatched string gives TYPE_SECURITY_DEFAULT; type must not be
     * null.
     */
    public static PushAlarmType to(String type) {
        for (PushAlarmType target : PushAlarmType.values()) {
            if (type.equals(target.type)) {
                return target;
            }
        }
        return TYPE_SECURITY_DEFAULT;
    }
}
