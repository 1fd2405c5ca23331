/*
 * Bluetooth scan use case. It hands the builder's Bluetooth scan types and timeout to
 * BlueScanOperator and forwards first-time and repeat discoveries to the shared inner callback.
 * The single mScanCallback object is passed to getScanManagerInstance, to startBlueScan and to
 * clearScanManagerInstance, so starting and stopping both go through this one field.
 */
package com.calverex.smart.activator.core.kit.scan.usecase

import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData
import com.calverex.smart.activator.core.kit.scan.base.AbsScanUseCase
import com.calverex.smart.activator.core.kit.scan.usecase.bluescan.BlueScanOperator
import com.calverex.smart.activator.core.kit.scan.usecase.bluescan.OnScanCallback
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logd

class BlueToothScanUsecase : AbsScanUseCase() {

    private var mScanCallback: OnScanCallback = object : OnScanCallback {
        override fun deviceFound(deviceBean: ThingDiscoverDeviceData) {
            mScanInnerCallback.onFoundBlueTooth(deviceBean)
        }

        override fun deviceRepeatFound(deviceBean: ThingDiscoverDeviceData) {
            mScanInnerCallback.onFoundBlueToothRepeat(deviceBean)
        }
    }

    override fun realStartScan() {

        // With no scan types configured the scan is only logged and never starts, and no
        // onFoundError is sent.
        if (mScanBuilder.blueToothScanTypeList.isNullOrEmpty()) {
            loge("blueToothScanTypeList is null!!!")
            return
        }

        BlueScanOperator.getScanManagerInstance(mScanCallback).startBlueScan(
            mScanBuilder.blueToothScanTypeList,
            mScanBuilder.millisTimeout,
            mScanCallback
        )
    }

    override fun stopScan() {
        logd("stop ${this.javaClass.simpleName} scan !!")
        // Stopping passes the operator the same callback object that was used at start.
        BlueScanOperator.clearScanManagerInstance(mScanCallback)
    }
}
