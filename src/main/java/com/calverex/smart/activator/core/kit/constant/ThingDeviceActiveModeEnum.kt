package com.calverex.smart.activator.core.kit.constant

/**
 * The type values are contiguous from 1 to 31 and must stay unique, since the number is the mode's
 * identity.
 */
enum class ThingDeviceActiveModeEnum(val type: Int) {

    // smart
    EZ(1),

    // ap
    AP(2),

    // sub device
    SUB(3),

    // qc code device
    QC(4),

    // nb device
    NB(5),

    // gprs device
    GPRS(6),

    // wifi net device
    WN(7),

    // new qc
    QR(8),

    // one ble device
    SINGLE_BLE(9),

    // ble wifi device
    BLE_WIFI(10),

    // Bluetooth mesh device bound gateway
    MESH_GW(11),

    // mesh sub device
    MESH_SUB(12),

    // SIG blue network device
    SIGMESH_SUB(13),

    // lightning
    LIGHTNING(14),

    // free pass
    FREE_PASS(15),

    // gateway router
    GW_ROUTER(16),

    // ez no bind
    EZ_NO_BIND (17),

    // qc no wifi
    QC_NO_WIFI(18),

    // multi ble devices
    MULT_BLE(19),

    // Multi-mode configuration network
    MULT_MODE(20),

    // zigbee subset device
    ZIGBEE_SUB(21),

    // Bluetooth cat1 configures the network
    BLE_CAT1(22),

    // Bluetooth + WiFi Bluetooth priority
    BLE_WIFI_BLE_FIRST(23),

    // bluetooth qr
    BT_QRCODE(24),

    // new infrared device
    INFRARED(25),

    // Virtual device
    VIRTUAL(26),

    // Thing link
    THING_LINK(27),

    // Direct connect device
    DIRECT_CONNECTION(28),

    // Router broadband
    ROUTER_BROADBAND(29),

    // matter
    MATTER(30),

    /**
     * BEACON has no comment and is the highest value; add new modes after it with the next number.
     */
    BEACON(31)
}
