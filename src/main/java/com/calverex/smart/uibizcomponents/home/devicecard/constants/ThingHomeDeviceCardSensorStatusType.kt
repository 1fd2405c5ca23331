package com.calverex.smart.uibizcomponents.home.devicecard.constants

/**
 * Sensor status a device card can show; the inline comments give the meaning of each value.
 */
enum class ThingHomeDeviceCardSensorStatusType {
    ALERT,          // 报警
    WARNING,        // 警告
    NOTIFICATION,   // 通知
    OFFLINE,        // 离线
    NORMAL          // 正常
}
