/*
 * Kinds of thing message: property, action and fault event.
 */
package com.tuya.smart.android.device.enums;

public enum TuyaSmartThingMessageType {
    /**
     * 属性信息上报和属性控制
     */
    PROPERTY,
    /**
     * 功能执行信息
     */
    ACTION,
    /**
     * 故障告警信息
     */
    EVENT
}
