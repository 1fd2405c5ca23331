/*
 * Maps the statistics interval strings "day", "week" and "month" to constants. to() compares
 * case-sensitively against each constant's current type, and setType changes the string that to()
 * matches for every user of that constant.
 */
package com.calverex.smart.android.device.enums;

import android.text.TextUtils;

/**
 * 功能点，统计区间类型
 * 
 * @deprecated
 */
@Deprecated
 public enum DataPointTypeEnum {
    DAY("day"), WEEK("week"), MONTH("month");

    private DataPointTypeEnum(String type) {
        this.type = type;
    }

    private String type;

    /**
     * 按接口传入的类型字符串查找对应的枚举，找不到时返回 null
     */
    public static DataPointTypeEnum to(String type) {
        if (type == null) {
            return null;
        }
        for (DataPointTypeEnum dpte : values()) {
            if (TextUtils.equals(type, dpte.type)) {
                return dpte;
            }
        }

        return null;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
