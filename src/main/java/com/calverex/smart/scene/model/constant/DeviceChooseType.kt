/*
 * Two kinds of row in the device choice list: a single device or a group.
 */
package com.calverex.smart.scene.model.constant

/**
 * What a row of the device choice list holds.
 */
enum class DeviceChooseType {
    DEVICE,
    GROUP
}
