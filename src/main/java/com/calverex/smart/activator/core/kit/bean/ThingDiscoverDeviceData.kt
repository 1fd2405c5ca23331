/*
 * Wraps a BLE scan result and classifies it into a ThingDeviceBlueActiveTypeEnum when constructed.
 * The init block checks the bean's providerName and then its configType to pick deviceType, and
 * that type decides whether the mac or the uuid becomes uniqueId. Name and icon come straight from
 * the constructor arguments, even without a bean. The fields stay mutable, and later changes to
 * scanDeviceBean do not recompute deviceType or uniqueId.
 */
package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.activator.core.kit.constant.ThingDeviceBlueActiveTypeEnum
import com.calverex.smart.android.ble.api.BleConfigType
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.android.common.utils.L
import java.io.Serializable

class ThingDiscoverDeviceData(
    bean: ScanDeviceBean?,
    deviceName: String?,
    deviceIcon: String?,
    isSupportPlugPlay: Boolean = false,
) : Serializable {
    var deviceName: String? = null
    var deviceIcon: String? = null
    var scanDeviceBean: ScanDeviceBean? = null
    var deviceType = ThingDeviceBlueActiveTypeEnum.SINGLE_BLE
    var uniqueId: String? = null


    /**
     * With a null bean, deviceType keeps its SINGLE_BLE default and scanDeviceBean and uniqueId
     * stay null.
     */
    init {
        if (null != bean) {
            scanDeviceBean = bean
            val configType = bean.configType
            val providerName = bean.providerName
            // Under the single-BLE provider, an unmatched configType falls back to SINGLE_BLE, and
            // both BLE-first Wi-Fi variants map to BLE_WIFI_BLE_FIRST.
            if (BleConfigType.PROVIDER_SINGLE_BLE.type == providerName) {
                deviceType = if (BleConfigType.CONFIG_TYPE_SINGLE.type == configType) {
                    ThingDeviceBlueActiveTypeEnum.SINGLE_BLE
                } else if (BleConfigType.CONFIG_TYPE_WIFI.type == configType) {

                    // 第4位标识设备支持多模配网
                    val flag = bean.flag
                    // The shifted value equals 1 only when bit 3 is the highest set bit, so flag 8
                    // or 9 qualifies, but 24 shifts to 3 and gives BLE_WIFI; plug-and-play support
                    // is also required.
                    if (flag shr 3 == 1 && isSupportPlugPlay) {
                        ThingDeviceBlueActiveTypeEnum.MULT_MODE
                    } else {
                        ThingDeviceBlueActiveTypeEnum.BLE_WIFI
                    }
                } else if (BleConfigType.CONFIG_TYPE_ZIG_BEE.type == configType) {
                    ThingDeviceBlueActiveTypeEnum.ZIGBEE_SUB
                } else if (BleConfigType.CONFIG_TYPE_BEACON.type == configType) {
                    ThingDeviceBlueActiveTypeEnum.BEACON
                } else if (BleConfigType.CONFIG_TYPE_CAT1.type == configType) {
                    ThingDeviceBlueActiveTypeEnum.BLE_CAT1
                } else if (BleConfigType.CONFIG_TYPE_WIFI_P3_PLUS_BLE_FIRST.type == configType) {
                    ThingDeviceBlueActiveTypeEnum.BLE_WIFI_BLE_FIRST
                } else if (BleConfigType.CONFIG_TYPE_WIFI_P4_PLUS_BLE_FIRST.type == configType) {
                    ThingDeviceBlueActiveTypeEnum.BLE_WIFI_BLE_FIRST
                } else {
                    ThingDeviceBlueActiveTypeEnum.SINGLE_BLE
                }
            } else {
                // Any other provider is treated as mesh: a single config is a gateway, a together
                // config a mesh sub-device, and anything else a SIG mesh sub-device.
                deviceType = if (BleConfigType.CONFIG_TYPE_SINGLE.type == configType) {
                    ThingDeviceBlueActiveTypeEnum.MESH_GW
                } else if (BleConfigType.CONFIG_TYPE_TOGETHER.type == configType) {
                    ThingDeviceBlueActiveTypeEnum.MESH_SUB
                } else {
                    ThingDeviceBlueActiveTypeEnum.SIGMESH_SUB
                }
            }
            // The three mesh types are keyed by mac address, and all other types by uuid.
            uniqueId = if (deviceType == ThingDeviceBlueActiveTypeEnum.SIGMESH_SUB
                || deviceType == ThingDeviceBlueActiveTypeEnum.MESH_SUB
                || deviceType == ThingDeviceBlueActiveTypeEnum.MESH_GW
            ) {
                scanDeviceBean?.mac
            } else {
                scanDeviceBean?.uuid
            }
        }
        this.deviceName = deviceName
        this.deviceIcon = deviceIcon
        // This logs once per construction, and the logged text leaves out uniqueId.
        L.d("ThingDiscoverDeviceData", toString())
    }

    override fun toString(): String {
        return "ThingDiscoverDeviceData(deviceName=$deviceName, deviceIcon=$deviceIcon, scanDeviceBean=$scanDeviceBean, deviceType=$deviceType)"
    }


}
