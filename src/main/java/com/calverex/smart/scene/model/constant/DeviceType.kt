/*
 * Five device kinds that the device choice list tells apart.
 */
package com.calverex.smart.scene.model.constant

/**
 * The kind of device in the device choice list.
 */
enum class DeviceType {
    COMMON_DEVICE,
    GROUP_DEVICE,
    IR_DEVICE,
    LOCK_DEVICE,
    FACE_DEVICE
}
