package com.calverex.smart.activator.core.kit.constant

/**
 * These numbers do not match ThingDeviceActiveModeEnum for the same names, for example MULT_BLE is
 * 14 here and 19 there. Never convert between the two enums by value.
 */
enum class ThingDeviceBlueActiveTypeEnum(val type: Int) {
    // single ble device
    SINGLE_BLE(9),

    // ble wifi device
    BLE_WIFI(10),

    // Bluetooth mesh device bound gateway
    MESH_GW(11),

    // mesh subdevice
    MESH_SUB(12),

    // SIG blue network device
    SIGMESH_SUB(13),

    // multi ble devices
    MULT_BLE(14),

    // lightning
    LIGHTNING(16),

    // zigbee subset device
    ZIGBEE_SUB(17),

    // Bluetooth cat1 configures the network
    BLE_CAT1(18),

    // Bluetooth + Wi-Fi (Bluetooth priority mode)
    BLE_WIFI_BLE_FIRST(19),

    // Multi-mode configuration network
    MULT_MODE(20),

    // beacon
    BEACON(21)
}
