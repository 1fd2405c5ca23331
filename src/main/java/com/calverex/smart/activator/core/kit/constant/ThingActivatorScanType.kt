package com.calverex.smart.activator.core.kit.constant

/**
 * The ways of finding devices to pair that a scan may run (ThingActivatorScanBuilder.scanTypeList).
 */
enum class ThingActivatorScanType {
    // Bluetooth LE advertisements (single BLE, BLE+Wi-Fi, mesh, beacon)
    BLUETOOTH,

    // Wi-Fi devices waiting in EZ mode
    EZ,

    // devices that join the home network without a password (free pass)
    FREE_PWD,

    // devices behind a gateway router
    GW_ROUTER,

    // lightning (local network) devices
    LIGHTNING,

    // gateways on the local network
    LOCAL_GATEWAY,

    // sub-devices joining a gateway
    SUB
}
