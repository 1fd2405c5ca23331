/*
 * Gives one process-wide access point to the SDK plugin services for activation, BLE, mesh,
 * device, Matter and user domain lookups, and turns scanned Zigbee sub-devices into requests to
 * switch them to the old activation mode. Each plugin is fetched from PluginManager only on first
 * use and then kept by a lazy delegate. The public properties are getters, so every read asks the
 * plugin again. changeZigBeeSubToOldModel maps each scanned entry to discover data, fills a
 * MultiModeActivatorBean from its scan bean and sends it through a new multi-mode activator with
 * the caller's callback.
 */
package com.calverex.smart.activator.core.kit.devicecore

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.matter.activator.IMatterActivator
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.ble.IThingBleOperator
import com.calverex.smart.android.blemesh.api.IThingBlueMeshClient
import com.calverex.smart.android.blemesh.api.IThingBlueMeshConfig
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.blemesh.api.IThingSigMeshClient
import com.calverex.smart.android.user.api.ICommonConfigCallback
import com.calverex.smart.android.user.api.IQurryDomainCallback
import com.calverex.smart.home.sdk.api.IActivator
import com.calverex.smart.home.sdk.api.IThingDeviceActivator
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.IThingBlueMeshPlugin
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingDeviceListManager
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import com.calverex.smart.sdk.bean.MultiModeActivatorBean

object ThingActivatorDeviceCoreKit {

    /**
     * The lazy delegate looks the service up at first access and reuses that result afterwards.
     * Kotlin's default lazy is synchronized, so concurrent first reads still resolve the service
     * once.
     */
    private val iThingActivator: IThingDeviceActivatorPlugin by lazy {
        PluginManager.service(IThingDeviceActivatorPlugin::class.java)
    }

    private val mBlePlugin: IThingBlePlugin by lazy {
        PluginManager.service(IThingBlePlugin::class.java)
    }

    private val mBlueMeshPlugin: IThingBlueMeshPlugin by lazy {
        PluginManager.service(IThingBlueMeshPlugin::class.java)
    }

    private val mDevicePlugin: IThingDevicePlugin by lazy {
        PluginManager.service(IThingDevicePlugin::class.java)
    }

    private val mMatterPlugin: IThingMatterDevicePlugin by lazy {
        PluginManager.service(IThingMatterDevicePlugin::class.java)
    }

    private val mUserAggregationPlugin: IThingUserAggregationPlugin by lazy {
        PluginManager.service(IThingUserAggregationPlugin::class.java)
    }

    /**
     * Not a stored value: each read calls getActivatorInstance() on the cached plugin, so callers
     * get whatever the plugin returns at that moment.
     */
    val activatorInstance: IThingDeviceActivator
        get() = iThingActivator.getActivatorInstance()

    val activator: IActivator
        get() = iThingActivator.getActivator()

    val bleManager: IThingBleManager
        get() = mBlePlugin.thingBleManager

    val bleOperator: IThingBleOperator
        get() = mBlePlugin.thingBleOperator

    val blueMeshConfig: IThingBlueMeshConfig
        get() = mBlueMeshPlugin.thingBlueMeshConfig

    val blueMeshClient: IThingBlueMeshClient
        get() = mBlueMeshPlugin.getThingBlueMeshClient()

    val sigMeshClient: IThingSigMeshClient
        get() = mBlueMeshPlugin.getThingSigMeshClient()

    val dataInstance: IThingDeviceListManager
        get() = mDevicePlugin.thingSmartDeviceInstance

    fun newDeviceInstance(devId: String): IThingDevice =
        mDevicePlugin.newDeviceInstance(devId)

    /**
     * Nullable, so callers have to handle the case where the Matter plugin yields no activator;
     * internal keeps it inside this module.
     */
    internal val matterActivatorInstance: IMatterActivator?
        get() = mMatterPlugin.matterDevActivatorInstance

    fun newSigMeshDeviceInstance(devId: String): IThingBlueMeshDevice =
        mBlueMeshPlugin.newSigMeshDeviceInstance(devId)

    fun newBlueMeshDeviceInstance(devId: String): IThingBlueMeshDevice =
        mBlueMeshPlugin.newBlueMeshDeviceInstance(devId)

    fun getCommonServices(callback: ICommonConfigCallback) {
        mUserAggregationPlugin.userCommonManager.getCommonServices(callback)
    }

    fun queryDomainByBizCodeAndKey(
        bizCode: String,
        bizKey: String,
        callback: IQurryDomainCallback
    ) {
        mUserAggregationPlugin.userDomainManager.queryDomainByBizCodeAndKey(
            bizCode,
            bizKey,
            callback
        )
    }

    /**
     * zigBee子设备切换为老的配网模式   zigBee sub, switch to the old mode
     *
     * @param scanDeviceList all scaned device list
     * @param callback       callback Include the status of the operation
     */
    fun changeZigBeeSubToOldModel(
        scanDeviceList: List<ThingActivatorScanDeviceBean>,
        callback: IResultCallback
    ) {
        // An empty list returns at once without calling the callback, so a caller waiting on it
        // gets no result.
        if (scanDeviceList.isEmpty()) {
            loge("scanDeviceList is null")
            return
        }
        // Entries are handled one after another, and each dispatches its own request.
        for (thingActivatorScanDeviceBean in scanDeviceList) {
            val discoverDeviceData = ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(
                thingActivatorScanDeviceBean
            )

            // When getDiscoverDeviceData returns null, the entry is skipped and the loop moves on
            // to the next one.
            discoverDeviceData?.let {
                val multiModelBean = MultiModeActivatorBean()
                // This return leaves the whole method, not just this entry, so the entries after
                // it are never processed and the callback is not called for it. That differs from
                // the null discover-data case above.
                if (discoverDeviceData.scanDeviceBean == null) {
                    loge("scanDevicebean is null")
                    return
                }
                // The scan bean's uuid, address and device type go into the request; the timeout
                // is the same fixed value for every device.
                multiModelBean.apply {
                    uuid = discoverDeviceData.scanDeviceBean!!.uuid
                    address = discoverDeviceData.scanDeviceBean!!.address
                    deviceType = discoverDeviceData.scanDeviceBean!!.getDeviceType()
                    // A fresh multi-mode activator is created per device, but the same callback
                    // object is passed for each one, so this code does not tie callback results to
                    // a particular device.
                    timeout = 10000L
                }
                // 向设备发送指令 Sends commands to devices
                activator.newMultiModeActivator().changeZigBeeSubToOldModel(multiModelBean, callback)
            }
        }
    }
}
