/*
 * Maps each protocol entry to a lowercase string value, such as PROTOCOL_SIG_MESH to "sigmesh".
 */
package com.tuya.smart.scene.execute.model

enum class ProtocolType(val value: String) {
    PROTOCOL_UNKNOW("unknow"),
    PROTOCOL_TCP("tcp"),
    PROTOCOL_BLE("ble"),
    PROTOCOL_ZIGBEE("zigbee"),
    PROTOCOL_MESH("mesh"),
    PROTOCOL_SIG_MESH("sigmesh"),
    PROTOCOL_BEACON("beacon"),
    PROTOCOL_MQTT("mqtt")
}
