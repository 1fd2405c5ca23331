/*
 * Holds one element as plain properties. Nothing ties the value fields to the type, so a reader
 * picks data or intDataValue by looking at type.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.smart.sdk.enums.OptionalQRCodeInfoTypeEnum;

import java.io.Serializable;

/**
 * One optional (vendor) element of a Matter QR code: its tag, type and value (string or integer).
 */
public class MatterQrCodeInfo implements Serializable {
    private int tag;
    private OptionalQRCodeInfoTypeEnum type;
    private String data;
    /**
     * A primitive that reads 0 whenever it was not set, as for a string element, so 0 here does
     * not by itself mean an integer value of 0.
     */
    private int intDataValue;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public OptionalQRCodeInfoTypeEnum getType() {
        return type;
    }

    public void setType(OptionalQRCodeInfoTypeEnum type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getIntDataValue() {
        return intDataValue;
    }

    public void setIntDataValue(int intDataValue) {
        this.intDataValue = intDataValue;
    }

    @Override
    public String toString() {
        return "MatterQrCodeInfo{tag=" + tag + ", type=" + type + ", data='" + data + "', intDataValue="
                + intDataValue + '}';
    }
}
