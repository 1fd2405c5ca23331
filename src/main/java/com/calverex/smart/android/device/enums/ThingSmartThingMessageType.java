/*
 * Lists the three kinds of thing-model message: property, action and event.
 */
package com.calverex.smart.android.device.enums;

/**
 * 物模型消息的类型
 */
public enum ThingSmartThingMessageType {
    /**
     * 属性信息
     */
    PROPERTY,
    ACTION,
    EVENT,
}
