/*
 * Runs one scan session at a time. startScan stops whatever was running, creates one scan use case
 * per requested type, gives them all one shared ScanDeviceInnerCallbackPresenter and arms a
 * timeout on the main looper. stopScan is the common teardown: it stops every use case, cancels
 * the timeout and clears the presenter's device map. When the timeout fires, it reports scanFinish
 * through the scan key's callback and then asks ThingActivatorScanDeviceManager to stop this key.
 * Partial start and stop calls are accepted only while the state is RUNNING.
 */
package com.calverex.smart.activator.core.kit.scan

import android.os.Handler
import android.os.Looper
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.scan.base.AbsScanUseCase
import com.calverex.smart.activator.core.kit.scan.usecase.BlueToothScanUsecase
import com.calverex.smart.activator.core.kit.scan.usecase.EzScanUseCase
import com.calverex.smart.activator.core.kit.scan.usecase.FreePwdScanUseCase
import com.calverex.smart.activator.core.kit.scan.usecase.GatewayScanUseCase
import com.calverex.smart.activator.core.kit.scan.usecase.GwRouterScanUseCase
import com.calverex.smart.activator.core.kit.scan.usecase.LightningScanUseCase
import com.calverex.smart.activator.core.kit.scan.usecase.SubScanUseCase
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge

internal class ScanDeviceManager {
    private lateinit var mScanKey: ThingActivatorScanKey
    /**
     * Holds one use case per scan type; startScan and stopPartScan change it, while stopScan only
     * iterates over it.
     */
    private val mScanMap = mutableMapOf<ThingActivatorScanType, AbsScanUseCase>()
    private var mPresenter: ScanDeviceInnerCallbackPresenter? = null

    /**
     * Volatile so a state written on one thread is seen by isRunning on another; startScan moves
     * it to RUNNING, and it becomes STOP only from RUNNING.
     */
    @Volatile
    private var currentState = ScanState.READY
    private enum class ScanState {
        READY, RUNNING, STOP
    }

    private val mCountDownHandler = Handler(Looper.getMainLooper())

    /**
     * Posted only by startScan after mScanKey is assigned, so the lateinit field is set when this
     * runs on the main thread.
     */
    private var timeOutRunnable = Runnable {
        logd(" -----  stopScan by countDownHandler !")
        mScanKey.scanCallback.scanFinish()
        ThingActivatorScanDeviceManager.stopScan(mScanKey)
    }

    fun startScan(
        scanKey: ThingActivatorScanKey
    ) {
        with(scanKey) {
            // 状态检测
            // 防止多次调用，造成异常状态
            stopScan()

            // The stopScan call above has already stopped the previous session's use cases,
            // removed its pending timeout and cleared its found devices before the new key takes
            // over.
            mScanKey = scanKey
            currentState = ScanState.RUNNING
            initScanList(mScanKey.scanBuilder.scanTypeList)
            mPresenter = ScanDeviceInnerCallbackPresenter(mScanKey, mScanKey.scanCallback)
            // All use cases report into the same presenter, so a device found by several types is
            // merged rather than reported twice.
            mScanMap.values.forEach {
                it.startScan(mScanKey.scanBuilder,mPresenter!!)
            }
            // Example: a millisTimeout of 60000 fires timeOutRunnable one minute after start
            // unless stopScan removes it first.
            mCountDownHandler.postDelayed(timeOutRunnable, scanBuilder.millisTimeout)
        }

    }

    /**
     * A type with no case here is ignored, and listing a type twice just replaces the use case
     * created for it.
     */
    private fun initScanList(scanTypeList: List<ThingActivatorScanType>) {
        scanTypeList.forEach {
            when (it) {
                ThingActivatorScanType.EZ -> mScanMap[ThingActivatorScanType.EZ] =
                    EzScanUseCase()

                ThingActivatorScanType.FREE_PWD -> mScanMap[ThingActivatorScanType.FREE_PWD] =
                    FreePwdScanUseCase()

                ThingActivatorScanType.BLUETOOTH -> mScanMap[ThingActivatorScanType.BLUETOOTH] =
                    BlueToothScanUsecase()

                ThingActivatorScanType.LOCAL_GATEWAY -> mScanMap[ThingActivatorScanType.LOCAL_GATEWAY] =
                    GatewayScanUseCase()

                ThingActivatorScanType.GW_ROUTER -> mScanMap[ThingActivatorScanType.GW_ROUTER] =
                    GwRouterScanUseCase()

                ThingActivatorScanType.LIGHTNING -> mScanMap[ThingActivatorScanType.LIGHTNING] =
                    LightningScanUseCase()

                ThingActivatorScanType.SUB -> mScanMap[ThingActivatorScanType.SUB] =
                    SubScanUseCase()

                else -> {}
            }
        }
    }

    /**
     * Can be called in any state, even before the first startScan, because it never reads mScanKey
     * and the presenter call is null-guarded.
     */
    fun stopScan() {
        if (isRunning()) {
            currentState = ScanState.STOP
        }
        mScanMap.values.forEach {
            it.stopScan()
        }
        mCountDownHandler.removeCallbacks(timeOutRunnable)
        mPresenter?.destory()
    }

    private fun isRunning(): Boolean {
        return currentState == ScanState.RUNNING
    }

    fun startPartScan(
        scanType: ThingActivatorScanType,
        builder: ThingActivatorScanBuilder
    ) {
        if (!isRunning()) {
            logi("this scanManager isnot in scanning")
            return
        }
        // 当前支持列表中已存在，则不做处理
        if (mScanKey.scanBuilder.scanTypeList.contains(scanType)) {
            loge("current scanmanager already support this type")
            return
        }

    }

    /**
     * The error log does not end the call: any use case registered for the type is still removed
     * and stopped, and the scan key's type list is left unchanged.
     */
    fun stopPartScan(scanType: ThingActivatorScanType) {
        if (!isRunning()) {
            logi("this scanManager isnot in scanning")
            return
        }

        // 当前的搜索列表不包含这个类型时，仅打印错误日志
        if (!mScanKey.scanBuilder.scanTypeList.contains(scanType)) {
            loge("current scanmanager isnot support this type")
        }

        // Removing the use case from the map means a later stopScan will not stop it a second
        // time.
        val useCase = mScanMap.remove(scanType)

        useCase?.stopScan()
    }

}
