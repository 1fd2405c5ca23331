/*
 * A single signal for device listeners, sent once device data is ready.
 */
package com.calverex.smart.homepage.trigger.api.enums

enum class DeviceTriggerEnum {
    /**设备初始化完接口、网关sub接口、缓存量已出*/
    DEVICES_READY
}
