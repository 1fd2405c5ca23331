/*
 * Three timer update actions, each mapped to an integer code held in updateType.
 */
package com.calverex.smart.home.sdk.constant;

public enum TimerUpdateEnum {

    /**
     * Close timer
     */
    CLOSE(0),
    /**
     * Open timer
     */
    OPEN(1),
    /**
     * Delete timer
     */
    DELETE(2);

    /**
     * Codes are 0 for CLOSE, 1 for OPEN and 2 for DELETE.
     */
    public int updateType;

    TimerUpdateEnum(int updateType) {
        this.updateType = updateType;
    }
}
