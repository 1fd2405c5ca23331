package com.calverex.smart.sdk.enums;

/**
 * @Description 温度单位 temperature unit
 */ 
public enum TempUnitEnum {

    /**
     * Celsius
     * 摄氏
     */
    Celsius(1),
    /**
     * Fahrenheit
     * 华氏
     */
    Fahrenheit(2);


    private int type;

    private TempUnitEnum(int type) {
        this.type = type;
    }

    /**
     * Returns 1 or 2, while ordinal() would give 0 or 1.
     */
    public int getType() {
        return type;
    }
}
