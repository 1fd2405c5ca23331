/*
 * Converts an untyped dp value into the one typed field that its dpType selects, so a single
 * public-field bean can carry every dp kind to and from the Matter dp engine. Only that field is
 * meaningful; the others keep their defaults.
 */
package com.calverex.smart.sdk.bean;

import com.alibaba.fastjson.util.TypeUtils;

import java.io.Serializable;

/**
 * One dp exchanged with the Matter dp engine. dpType says which field holds the value:
 * -1 raw (Base64 text in dpRaw), 0 bool (dpBool), 1 value (dpValue), 2 string (dpStr),
 * 3 enum (dpEnum, the index in the schema range), 4 bitmap (dpBitmap).
 */
public class ThingMatterDataPoint implements Serializable {
    public int dpId;
    public int dpType;
    public Object dpValue;
    public boolean dpBool;
    public String dpStr;
    public int dpEnum;
    public long dpBitmap;
    public String dpRaw;

    public ThingMatterDataPoint() {
    }

    /**
     * Puts value into the field of its type. A bool may come as Boolean or as 1/0; an enum label
     * that is not in the schema (not a number) is kept in dpValue.
     */
    public ThingMatterDataPoint(int dpId, int dpType, Object value) {
        this.dpId = dpId;
        this.dpType = dpType;
        switch (dpType) {
            case -1:
                dpRaw = value == null ? null : value.toString();
                break;
            case 0:
                if (value instanceof Boolean) {
                    dpBool = (Boolean) value;
                } else if (value instanceof Number) {
                    dpBool = ((Number) value).intValue() != 0;
                } else {
                    // Any other value, null included, is read through its text. Only "true", in
                    // any letter case, gives true, so null gives false.
                    dpBool = Boolean.parseBoolean(String.valueOf(value));
                }
                break;
            case 2:
                dpStr = value == null ? null : value.toString();
                break;
            case 3:
                if (value instanceof Number) {
                    dpEnum = ((Number) value).intValue();
                } else {
                    // dpEnum then stays 0, the same as index 0, so dpEnum alone cannot tell the
                    // two cases apart.
                    dpValue = value;
                }
                break;
            case 4:
                // castToLong gives null for a null value, and that null becomes 0 here.
                Long bitmap = TypeUtils.castToLong(value);
                dpBitmap = bitmap == null ? 0 : bitmap;
                break;
            // Type 1 has no case of its own, so a plain value falls through to this branch and
            // lands in dpValue unchanged.
            default:
                dpValue = value;
        }
    }

    @Override
    public String toString() {
        return "ThingMatterDataPoint{dpId=" + dpId + ", dpType=" + dpType + '}';
    }
}
