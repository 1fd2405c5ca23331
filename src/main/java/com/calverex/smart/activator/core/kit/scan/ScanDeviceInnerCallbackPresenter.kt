/*
 * Merges device discovery results from several scan types into one deduplicated stream for a
 * ThingActivatorScanCallback. Each onFound method turns its source bean into a
 * ThingActivatorScanDeviceBean carrying one scan type and one activation mode, then hands it to
 * addIn. addIn keys devices by uniqueId in a shared map. A new id is reported with deviceFound, a
 * known id seen through a new scan type is merged and reported with deviceUpdate, and a known id
 * seen again through the same type goes to deviceRepeat. Errors skip the map and go straight to
 * scanFailure, and destory empties the map.
 */
package com.calverex.smart.activator.core.kit.scan

import com.calverex.smart.activator.core.kit.bean.SearchDeviceInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.constant.ThingDeviceBlueActiveTypeEnum
import com.calverex.smart.activator.core.kit.scan.callback.ScanInnerCallback
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.concurrent.ConcurrentHashMap

/**
 * ScanDeviceManager creates one per scan session and shares it with all of that session's scan use
 * cases, so a device seen by two scan types ends up in a single map entry.
 */
internal class ScanDeviceInnerCallbackPresenter(
    val scanKey: ThingActivatorScanKey,
    /**
     * 发现的设备回调
     */
    private val onActivatorScanCallback: ThingActivatorScanCallback
) : ScanInnerCallback {
    /**
     * Devices reported so far, keyed by uniqueId; the first bean stored for an id is kept, and
     * later sightings only add to its lists.
     */
    private val mScanDeviceMap = ConcurrentHashMap<String, ThingActivatorScanDeviceBean>()


    /**
     * Synchronized so the contains check and the put happen as one step; otherwise two scan
     * sources reporting the same id at once could both reach deviceFound. Returns true only for a
     * first sighting.
     */
    @Synchronized
    private fun addIn(
        scanDeviceBean: ThingActivatorScanDeviceBean,
        realScanDeviceBean: Any
    ): Boolean {
        // The raw bean is registered on every call, repeats and updates included, before any dedup
        // decision is made.
        ScanRealDeviceDataDisposeOperator
            .add(scanDeviceBean, realScanDeviceBean)

        if (mScanDeviceMap.keys.contains(scanDeviceBean.uniqueId)) {
            logi("has find this device before !", TAG)
            val oldScanDeviceBean = mScanDeviceMap[scanDeviceBean.uniqueId]!!
            val typeList = oldScanDeviceBean.scanDeviceTypeList
            // Index 0 is enough because every bean built in this class holds exactly one scan type
            // and one activation mode.
            if (typeList.contains(scanDeviceBean.scanDeviceTypeList[0])) {
                logi(
                    "same scan type ,just upload by ThingActivatorScanExtensionCallback deviceRepeat().",
                    TAG
                )
                onActivatorScanCallback.deviceRepeat(oldScanDeviceBean)
            } else {
                // Example: a device first found by BLUETOOTH with mode SINGLE_BLE and then by EZ
                // ends with types [BLUETOOTH, EZ] and modes [SINGLE_BLE, EZ]; a second EZ sighting
                // then goes to deviceRepeat.
                oldScanDeviceBean.scanDeviceTypeList.add(scanDeviceBean.scanDeviceTypeList[0])
                oldScanDeviceBean.supprotActivatorTypeList.apply {
                    // The scan type is known to be new here, but the mode may already be listed
                    // because two scan types can share one, e.g. a LIGHTNING scan and a Bluetooth
                    // LIGHTNING device both give mode LIGHTNING.
                    if (!contains(scanDeviceBean.supprotActivatorTypeList[0])) {
                        add(scanDeviceBean.supprotActivatorTypeList[0])
                    }
                }
                onActivatorScanCallback.deviceUpdate(oldScanDeviceBean)
            }
            // Both the repeat and the update branch return false.
            return false
        }
        mScanDeviceMap[scanDeviceBean.uniqueId] = scanDeviceBean
        onActivatorScanCallback.deviceFound(scanDeviceBean)
        return true

    }

    override fun onFoundEzDevice(bean: DeviceBean) {
        logd(bean.name, "ScanDeviceDisposePrenter" + ::onFoundEzDevice.name + ":")

        addIn(
            ThingActivatorScanDeviceBean(
                bean.uuid,
                bean.name,
                bean.iconUrl,
                mutableListOf(ThingActivatorScanType.EZ),
                mutableListOf(ThingDeviceActiveModeEnum.EZ),
                bean.productId
            ), bean
        )
    }

    override fun onFoundFreePwd(bean: DeviceBean) {
        logd(bean.name, "ScanDeviceDisposePrenter" + ::onFoundFreePwd.name + ":")
        addIn(
            ThingActivatorScanDeviceBean(
                bean.uuid,
                bean.name,
                bean.iconUrl,
                mutableListOf(ThingActivatorScanType.FREE_PWD),
                mutableListOf(ThingDeviceActiveModeEnum.FREE_PASS),
                bean.productId
            ), bean
        )
    }

    override fun onFoundBlueTooth(bean: ThingDiscoverDeviceData) {
        logd(bean.toString(), "ScanDeviceDisposePrenter" + ::onFoundBlueTooth.name + ":")
        // uniqueId is force-unwrapped, so a Bluetooth result without one throws here; a null or
        // empty name or icon becomes an empty string, and productId is null when scanDeviceBean is
        // absent.
        addIn(
            ThingActivatorScanDeviceBean(
                bean.uniqueId!!,
                if (bean.deviceName.isNullOrEmpty()) "" else bean.deviceName!!,
                if (bean.deviceIcon.isNullOrEmpty()) "" else bean.deviceIcon!!,
                mutableListOf(ThingActivatorScanType.BLUETOOTH),
                mutableListOf(getBlutToothDeviceActiveMode(bean)),
                bean.scanDeviceBean?.productId
            ), bean
        )
    }

    /**
     * Repeats take the same path as first sightings, so addIn decides whether each one becomes
     * deviceFound, deviceUpdate or deviceRepeat.
     */
    override fun onFoundBlueToothRepeat(bean: ThingDiscoverDeviceData) {
        L.d("BlueScanRepeat", "onFoundBlueToothRepeat = $bean")
        onFoundBlueTooth(bean)
    }

    override fun onFoundGateway(bean: SearchDeviceInfoBean) {
        // A null hgwBean is logged and the result is dropped.
        if (bean.hgwBean == null) {
            logd("hgwBean is null", "ScanDeviceDisposePrenter")
            return
        }

        logd(bean.toString(), "ScanDeviceDisposePrenter" + ::onFoundGateway.name + ":")

        // Gateways use gwId as their uniqueId, pass no product id, and always get activation mode
        // WN.
        addIn(
            ThingActivatorScanDeviceBean(
                bean.hgwBean.gwId,
                bean.name,
                bean.icon,
                mutableListOf(ThingActivatorScanType.LOCAL_GATEWAY),
                mutableListOf(ThingDeviceActiveModeEnum.WN),
            ), bean
        )
    }

    override fun onFoundGwRouter(bean: DeviceBean) {
        logd(bean.name, "ScanDeviceDisposePrenter" + ::onFoundGwRouter.name + ":")
        addIn(
            ThingActivatorScanDeviceBean(
                bean.uuid,
                bean.name,
                bean.iconUrl,
                mutableListOf(ThingActivatorScanType.GW_ROUTER),
                mutableListOf(ThingDeviceActiveModeEnum.GW_ROUTER),
                bean.productId
            ), bean
        )
    }

    override fun onFoundLightning(bean: SearchDeviceInfoBean) {
        // A null lightningSearchBean is logged and the result is dropped.
        if (bean.lightningSearchBean == null) {
            logd("lightningSearchBean is null", "ScanDeviceDisposePrenter")
            return
        }

        logd(bean.toString(), "ScanDeviceDisposePrenter" + ::onFoundLightning.name + ":")
        // Both the uniqueId and the product id come from lightningSearchBean, which the check
        // above guarantees is present.
        addIn(
            ThingActivatorScanDeviceBean(
                bean.lightningSearchBean.uuid,
                bean.name,
                bean.icon,
                mutableListOf(ThingActivatorScanType.LIGHTNING),
                mutableListOf(ThingDeviceActiveModeEnum.LIGHTNING),
                bean.lightningSearchBean.pid
            ), bean
        )
    }

    override fun onFoundSub(bean: DeviceBean) {
        logd(bean.name, "ScanDeviceDisposePrenter" + ::onFoundSub.name + ":")

        addIn(
            ThingActivatorScanDeviceBean(
                bean.uuid,
                bean.name,
                bean.iconUrl,
                mutableListOf(ThingActivatorScanType.SUB),
                mutableListOf(ThingDeviceActiveModeEnum.SUB),
                bean.productId
            ), bean
        )
    }

    /**
     * Failures bypass the device map and its dedup entirely.
     */
    override fun onFoundError(failureBean: ThingActivatorScanFailureBean) {
        onActivatorScanCallback.scanFailure(failureBean)
    }


    /**
     * Maps each listed Bluetooth device type to the activation mode of the same name; any value
     * not listed falls back to SINGLE_BLE.
     */
    private fun getBlutToothDeviceActiveMode(bean: ThingDiscoverDeviceData) =
        (when (bean.deviceType) {
            ThingDeviceBlueActiveTypeEnum.SINGLE_BLE -> {
                ThingDeviceActiveModeEnum.SINGLE_BLE
            }
            ThingDeviceBlueActiveTypeEnum.BLE_WIFI -> {
                ThingDeviceActiveModeEnum.BLE_WIFI
            }
            ThingDeviceBlueActiveTypeEnum.MESH_GW -> {
                ThingDeviceActiveModeEnum.MESH_GW
            }
            ThingDeviceBlueActiveTypeEnum.SIGMESH_SUB -> {
                ThingDeviceActiveModeEnum.SIGMESH_SUB
            }
            ThingDeviceBlueActiveTypeEnum.MESH_SUB -> {
                ThingDeviceActiveModeEnum.MESH_SUB
            }
            ThingDeviceBlueActiveTypeEnum.ZIGBEE_SUB -> {
                ThingDeviceActiveModeEnum.ZIGBEE_SUB
            }
            ThingDeviceBlueActiveTypeEnum.MULT_BLE -> {
                ThingDeviceActiveModeEnum.MULT_BLE
            }
            ThingDeviceBlueActiveTypeEnum.MULT_MODE -> {
                ThingDeviceActiveModeEnum.MULT_MODE
            }
            ThingDeviceBlueActiveTypeEnum.LIGHTNING -> {
                ThingDeviceActiveModeEnum.LIGHTNING
            }
            ThingDeviceBlueActiveTypeEnum.BLE_WIFI_BLE_FIRST -> {
                ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST
            }
            ThingDeviceBlueActiveTypeEnum.BLE_CAT1 -> {
                ThingDeviceActiveModeEnum.BLE_CAT1
            }
            ThingDeviceBlueActiveTypeEnum.BEACON -> {
                ThingDeviceActiveModeEnum.BEACON
            }
            else -> {
                ThingDeviceActiveModeEnum.SINGLE_BLE
            }
        }).also {
            logd("getActiveMode = $it")
        }

    /**
     * Called from ScanDeviceManager.stopScan; after clearing, a device seen again is reported
     * through deviceFound as new.
     */
    fun destory() {
        mScanDeviceMap.clear()
    }

    companion object {
        private const val TAG = "ScanDeviceDisposePrenter"
    }
}
