/*
 * Holds the builder and inner callback of one scan and leaves the real start and stop work to
 * subclasses. Both fields are lateinit, so reading either one before startScan throws
 * UninitializedPropertyAccessException.
 */
package com.calverex.smart.activator.core.kit.scan.base

import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.scan.callback.ScanInnerCallback
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logd

abstract class AbsScanUseCase {

    protected lateinit var mScanBuilder: ThingActivatorScanBuilder
    protected lateinit var mScanInnerCallback: ScanInnerCallback

    fun startScan(scanBuilder: ThingActivatorScanBuilder, scanInnerCallback: ScanInnerCallback) {
        logd("startScan${scanBuilder}",javaClass.simpleName)

        // Both fields are stored before realStartScan runs, so a subclass can read them inside
        // realStartScan.
        this.mScanInnerCallback = scanInnerCallback
        this.mScanBuilder = scanBuilder

        if (mScanBuilder == null) {
            loge("scanInnerCallback == null or scanBuilder == null !!!",javaClass.simpleName)
        }

        // submit task
        realStartScan()
    }

    abstract fun realStartScan()

    abstract fun stopScan()

}
