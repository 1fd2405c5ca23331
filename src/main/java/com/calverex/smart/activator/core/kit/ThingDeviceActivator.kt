/*
 * Implements the activator facade by delegating to the device core kit and a network business
 * object. Scan beans are first resolved to real device data through
 * ScanRealDeviceDataDisposeOperator, and successful removals and resets drop the matching entries
 * from it. onDestory releases the business object, so it belongs at the end of use.
 */
package com.calverex.smart.activator.core.kit

import com.calverex.smart.activator.core.kit.active.ThingDeviceActiveManager
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.inter.IThingActivator
import com.calverex.smart.activator.core.kit.network.ThingDeviceActivatorBusiness
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener

object ThingDeviceActivator : IThingActivator {

    /**
     * Each call builds a new manager, so callers never share one.
     */
    override fun newThingActiveManager(): IThingActiveManager {
        return ThingDeviceActiveManager()
    }

    override fun createIpcQRCodeUrl(
        ssid: String,
        pass: String,
        token: String,
        callBack: IThingSmartCameraActivatorListener
    ) {
        // Nothing is returned here; results can only arrive through callBack, which is set as the
        // builder's listener.
        ThingActivatorDeviceCoreKit.activatorInstance.newCameraDevActivator(
            ThingCameraActivatorBuilder()
                .setSsid(ssid)
                .setPassword(pass)
                .setToken(token)
                .setListener(callBack)
        ).createQRCode()
    }

    override fun removeSubDevice(bean: ThingActivatorScanDeviceBean) {
        // Does nothing when the bean has no real device data; the cached entry is removed only
        // after removeDevice succeeds, and an error leaves it in place.
        ScanRealDeviceDataDisposeOperator.getDeviceBean(bean)?.apply {
            ThingActivatorDeviceCoreKit.newDeviceInstance(devId)
                .removeDevice(object : IResultCallback {
                    override fun onError(code: String, error: String) {

                    }

                    override fun onSuccess() {
                        ScanRealDeviceDataDisposeOperator.remove(bean.uniqueId)
                    }

                })
        }
    }

    override fun resetDeviceList(
        tokens: List<String>, scanDeviceBeans: List<ThingActivatorScanDeviceBean>
    ) {
        // Scan beans are resolved to device ids, dropping unresolved beans and empty ids; if none
        // remain, no reset is sent.
        val list = scanDeviceBeans.mapNotNull {
            ScanRealDeviceDataDisposeOperator.getDeviceBean(it)?.devId
        }.filter {
            it.isNotEmpty()
        }
        if (list.isNullOrEmpty()) return
        // characters 2..9 of each token are what resetDevice expects
        val padList = try {
            tokens.mapNotNull {
                it.substring(2, 10).run {
                    if (it.isNotEmpty()) {
                        return@mapNotNull this
                    } else {
                        return@mapNotNull null
                    }
                }
            }.filter {
                it.isNotEmpty()
            }
        } catch (e: Exception) {
            return
        }
        // Local entries are removed by device id as soon as resetDevice returns, without a
        // callback confirming the reset.
        if (padList.isNotEmpty()) {
            deviceActivatorBusiness.resetDevice(padList, list)
            list.forEach {
                ScanRealDeviceDataDisposeOperator.remove(it)
            }
        }

    }

    override fun canelLightningDeviceStatus(devList: List<ThingActivatorScanDeviceBean>) {
        if (devList.isNotEmpty()) {
            // Each bean is mapped to its lightning search bean, and the whole list is cancelled in
            // a single call.
            devList.map {
                ScanRealDeviceDataDisposeOperator.getSearchDeviceInfoBean(it)?.lightningSearchBean
            }.toList().apply {
                ThingActivatorDeviceCoreKit.activatorInstance.newLightningActivator()
                    .cancel(this)
            }
        }
    }

    /**
     * Lives as long as the object; resetDeviceList sends requests through it and onDestory
     * releases it.
     */
    private val deviceActivatorBusiness = ThingDeviceActivatorBusiness()

    override fun onDestory() {
        deviceActivatorBusiness.onDestroy()
    }
}
