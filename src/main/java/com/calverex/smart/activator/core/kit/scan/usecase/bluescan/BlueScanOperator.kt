/*
 * Keeps one BlueScanManager per OnScanCallback in a concurrent map. A manager is created the first
 * time its callback asks for one, and clearing removes it and stops its scan.
 */
package com.calverex.smart.activator.core.kit.scan.usecase.bluescan

import com.calverex.smart.android.common.utils.L
import java.util.concurrent.ConcurrentHashMap

/**
 * @desc 用于多个扫描管理时，控制扫描管理实例
 */
object BlueScanOperator {

    private val TAG = "BlueScanOperator"

    /**
     * key -> callBackInstance // value -> ScanManagerInstance
     */
    private val mBlueScanCacheMap = ConcurrentHashMap<OnScanCallback, BlueScanManager>()

    fun getScanManagerInstance(deviceFoundCallback: OnScanCallback): BlueScanManager {
        if (mBlueScanCacheMap[deviceFoundCallback] == null) {
            val scanManagerInstance = BlueScanManager.init()
            mBlueScanCacheMap.put(deviceFoundCallback, scanManagerInstance)
            L.d(TAG, "new one : " + mBlueScanCacheMap)
        }
        // The entry is either the existing one or the one put just above.
        return mBlueScanCacheMap[deviceFoundCallback]!!
    }

    /**
     * Returns true only when a manager was registered for this callback; that manager is removed
     * and its scan stopped.
     */
    fun clearScanManagerInstance(deviceFoundCallback: OnScanCallback): Boolean {
        if (mBlueScanCacheMap[deviceFoundCallback] != null) {
            val blueScanManager = mBlueScanCacheMap.remove(deviceFoundCallback)
            blueScanManager!!.stopBlueScan()
            L.d(TAG, "clear success : " + mBlueScanCacheMap)
        } else {
            L.d(TAG, "clear failure !")
            return false
        }
        return true
    }
}
