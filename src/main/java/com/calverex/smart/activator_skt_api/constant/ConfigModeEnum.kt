package com.calverex.smart.activator_skt_api.constant

import kotlin.jvm.JvmStatic

/**
 * Integer codes for configuration modes. Note that type is a var, so it can be changed at runtime.
 */
enum class ConfigModeEnum(var type: Int) {

    EZ(1),

    AP(2),

    ZIGSUB(3),

    QC(4),

    NB(5),

    GPRS(6),

    BT(7),

    WN(8),

    SUB433(9),

    QRCODE(10),

    QC_NO_WIFI(11),

    WA(12),

    BT_QRCODE(13),

    ROUTER_BOARDBAND(14),

    AP_H5(17),

    BT_H5(18),

    BLE(100),

    BLE_WIFI(101),

    MESH_GW(102),

    MATTER(103);

    companion object {
        @JvmStatic
        fun getFromType(type: Int): ConfigModeEnum? {
            // A linear scan that returns the first constant whose type matches. Codes 15 and 16
            // have no constant, so getFromType(15) returns null.
            for (mode in entries) {
                if (mode.type == type) {
                    return mode
                }
            }
            return null
        }
    }
}
