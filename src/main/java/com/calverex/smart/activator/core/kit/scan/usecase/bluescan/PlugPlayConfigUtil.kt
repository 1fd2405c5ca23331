/*
 * Turns a BLE scan result into ThingDiscoverDeviceData on a main-dispatcher coroutine.
 * generateDiscvoerDeviceData first awaits the product info. It then awaits the remote
 * plug-and-play check, but only when the scan bean passes the local checks. Both suspend helpers
 * wrap callback APIs with suspendCoroutine and resume on every callback path. Remote plug-and-play
 * answers are cached per uuid in a module-level map shared by all calls.
 */
package com.calverex.smart.activator.core.kit.scan.usecase.bluescan

import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData
import com.calverex.smart.activator.core.kit.network.ThingDeviceActivatorBusiness
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.network.request.api.bean.ProductInfoBean
import com.calverex.smart.android.ble.api.BleConfigType
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * A single business instance serves every getProductInfo call.
 */
private val deviceActivatorBusiness = ThingDeviceActivatorBusiness()

/**
 * Maps uuid to the remote plug-and-play answer. Only successful lookups are stored, so an error is
 * retried on the next scan of that device.
 */
private val mPlugPlaySwitchCachedMap = mutableMapOf<String, Boolean>()

/**
 * 生成 ThingDiscoverDeviceData 过程中会有耗时，放到协程中执行
 */
fun generateDiscvoerDeviceData(
    scanDeviceData: ScanDeviceBean,
    resultCallBack: ((ThingDiscoverDeviceData) -> Unit)
) {
    // A fresh scope on Dispatchers.Main is created per call, so resultCallBack runs on the main
    // thread after both lookups finish.
    CoroutineScope(CoroutineName("plugPlayScope") + Dispatchers.Main).launch {
        val thingProductInfo = getProductInfo(scanDeviceData)
        var isSupportPlugPlay = scanDeviceData.isPlugPlayDevice()
        logi("scanDeviceData is ${scanDeviceData.uuid},isSupportPlugplay = ${isSupportPlugPlay}")
        // The result is true only if both the local bean checks and the remote check pass; the
        // remote lookup is skipped when the local checks fail.
        if (isSupportPlugPlay) {
            isSupportPlugPlay = getIsSupportPlugPlay(scanDeviceData)
        }
        var name = ""
        var icon = ""
        // With no product info, name and icon stay empty strings.
        thingProductInfo?.let {
            name = it.name
            icon = it.icon
        }
        resultCallBack.invoke(
            ThingDiscoverDeviceData(
                scanDeviceData,
                name,
                icon,
                isSupportPlugPlay
            ))
    }
}

/**
 * All four conditions must hold. For the last one, flag shr 3 equals 1 only for flag values 8 to
 * 15: a flag of 12 passes, 7 gives 0 and 16 gives 2.
 */
private fun ScanDeviceBean.isPlugPlayDevice() =
    ThingSmartNetWork.isSupportPlugPlay()
            && BleConfigType.PROVIDER_SINGLE_BLE.type == providerName
            && BleConfigType.CONFIG_TYPE_WIFI.type == configType
            && (flag shr 3) == 1

/**
 * Both failure and success resume with the listener's bean, so failure never throws and the result
 * may be null.
 */
private suspend fun getProductInfo(deviceBean: ScanDeviceBean) = suspendCoroutine<ProductInfoBean?> {
    deviceActivatorBusiness.getProductInfo(
        deviceBean.productId,
        deviceBean.uuid,
        deviceBean.mac,
        true,
        object : Business.ResultListener<ProductInfoBean> {
            override fun onFailure(
                businessResponse: BusinessResponse?,
                thingProductInfo: ProductInfoBean?,
                s: String?
            ) {
                logw("getProductInfo onFailure = ${s}")
                it.resume(thingProductInfo)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?,
                thingProductInfo: ProductInfoBean?,
                s: String?
            ) {
                logi("getProductInfo = ${thingProductInfo}")
                it.resume(thingProductInfo)
            }

        })
}


/**
 * A cache hit resumes at once without a remote call.
 */
private suspend fun getIsSupportPlugPlay(deviceBean: ScanDeviceBean) = suspendCoroutine<Boolean> {
    val uuid = deviceBean.uuid
    if (mPlugPlaySwitchCachedMap[uuid] != null) {
        val isSupportPlugPlay = mPlugPlaySwitchCachedMap[uuid]!!
        logi("getIsSupportPlugPlay in cache = ${isSupportPlugPlay}")
        it.resume(isSupportPlugPlay)
    } else {
        // Asks the device operator for an auth property of this uuid under a fixed key.
        ThingOSDevice.getDeviceOperator().getAuthPropertyByUUID(
            uuid,
            "tyabi37qaw",
            object : IThingResultCallback<Map<String?, Any?>?> {
                override fun onSuccess(result: Map<String?, Any?>?) {
                    logi("getAuthPropertyByUUID result = ${result}")
                    // Support means the returned map holds a non-null entry keyed by this uuid. A
                    // null map or a missing key gives false, and that false is cached.
                    val isSupportPlugPlay = result != null && result[uuid] != null
                    if (isSupportPlugPlay) {
                        mPlugPlaySwitchCachedMap.put(uuid, true)
                        it.resume(true)
                    } else {
                        mPlugPlaySwitchCachedMap.put(uuid, false)
                        it.resume(false)
                    }
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    logw("getProductInfo onError = ${errorCode} , ${errorMessage}")
                    // On error the answer is false and nothing is cached.
                    it.resume(false)
                }

            })
    }
}
