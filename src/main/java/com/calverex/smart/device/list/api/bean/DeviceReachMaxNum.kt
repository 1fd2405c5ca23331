/*
 * Enum with exactly two constants, YES and NO.
 */
package com.calverex.smart.device.list.api.bean

enum class DeviceReachMaxNum {
    YES, NO
}
