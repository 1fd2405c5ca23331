/*
 * Shares one underlying BLE scan among many observers. Each startLeScan call registers a response,
 * and the single internal callback fans results and stop events out to every registered observer.
 * A new scan starts only when none is recorded (lastTimeout is 0) or when the requested timeout
 * outlasts the time left on the current one. When the last observer stops, the scan is halted and
 * the timing state is reset.
 */
package com.calverex.smart.activator.core.kit.scan.usecase.bluescan

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.IThingBleOperator
import com.calverex.smart.android.ble.api.BleScanResponse
import com.calverex.smart.android.ble.api.LeScanSetting
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.android.ble.api.ThingBleScanResponse
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.api.IThingBlePlugin

/**
 * @desc 蓝牙扫描具体执行扫描
 */
object ThingBlueToothScanControlKit {

    private const val TAG = "ThingBlueToothActivatorDeviceCoreKit"

    /**
     * Resolved lazily from the BLE plugin. If the plugin is absent it stays null and start calls
     * do nothing on the hardware side.
     */
    private var bleOperator: IThingBleOperator? = null

    private var lastTimeout: Long = 0

    private var lastStartTime: Long = 0 // ms

    private val blueToothScanObserverList = mutableListOf<BleScanResponse>()

    private val mScanCallback = object : ThingBleScanResponse {
        override fun onScanStart() {
            L.d(TAG, "onScanStart")
        }

        override fun onScanStop(msg: String) {
            L.d(TAG, "onScanStop: $msg")
            // Iterating over a copy lets observers change the list while being notified. Only
            // ThingBleScanResponse observers get the stop event, and then all observers are
            // dropped.
            blueToothScanObserverList.toList().forEach { if (it is ThingBleScanResponse) it.onScanStop(msg) }
            blueToothScanObserverList.clear()
        }

        override fun onResult(deviceBean: ScanDeviceBean) {
            L.d(TAG, "scan device onResult: $deviceBean")
            blueToothScanObserverList.toList().forEach { it.onResult(deviceBean) }
        }
    }

    fun getBleOperator(): IThingBleOperator? {
        if (bleOperator == null) {
            val plugin = PluginManager.service(IThingBlePlugin::class.java)
            bleOperator = plugin?.thingBleOperator
        }
        return bleOperator
    }

    /**
     * 扫描设备
     */
    fun startLeScan(setting: LeScanSetting, response: BleScanResponse) {
        // The response is registered even when no new scan is started, so it joins the running
        // one.
        blueToothScanObserverList.add(response)
        if (lastTimeout == 0L) {
            lastTimeout = setting.timeout
            lastStartTime = System.currentTimeMillis()
            getBleOperator()?.startLeScan(setting, mScanCallback)
        } else if (setting.timeout > lastTimeout - (System.currentTimeMillis() - lastStartTime)) {
            lastTimeout = setting.timeout
            lastStartTime = System.currentTimeMillis()
            getBleOperator()?.startLeScan(setting, mScanCallback)
        }
    }

    fun stopLeScan(response: BleScanResponse?) {
        // A null or empty-list call does nothing. The scan stops only once the last registered
        // response is removed.
        if (blueToothScanObserverList.isNotEmpty() && response != null) {
            blueToothScanObserverList.remove(response)
            if (blueToothScanObserverList.isEmpty()) {
                bleOperator?.stopLeScan()
                lastStartTime=0L
                lastTimeout=0L
            }
        }
    }
}
