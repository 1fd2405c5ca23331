/*
 * Activates a batch of scanned Bluetooth mesh sub-devices into the builder's current mesh. start
 * converts every search bean into a SearchDeviceBean stored in the meshBeanList field. If any
 * conversion fails, the whole batch is aborted with an invalid-parameter error. Otherwise start
 * sizes a timeout from the batch and starts a mesh activator, held in a field so stop can halt it.
 * Successes are forwarded as they arrive, and errors are translated per device before reaching the
 * listener.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.listener.IThingMeshDeviceActiveListener
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator
import com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean
import com.calverex.smart.android.blemesh.builder.ThingBlueMeshActivatorBuilder
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator
import com.calverex.smart.sdk.bean.DeviceBean

class MeshSubDeviceActiveUseCase : BaseActiveUseCase() {

    private var mThingBlueMeshActivator: IThingBlueMeshActivator? = null

    /**
     * Filled by start and handed to the activator builder as the device list.
     */
    private var meshBeanList: MutableList<SearchDeviceBean> = ArrayList()

    override fun start(builder: ThingDeviceActiveBuilder) {
        if (builder.meshSearchBeans == null ||
            builder.meshSearchBeans.isEmpty() || builder.currentMeshBean == null
        ) {
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.MESH_SUB
                )
            )
            return
        }
        for (meshSearchBean in builder.meshSearchBeans) {
            val deviceData = ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(meshSearchBean)
            if (deviceData == null) {
                // One bad entry fails the whole batch: the list is cleared so no half-built batch
                // remains, and the error is reported once.
                meshBeanList.clear()
                builder.listener.onActiveError(
                    checkErrorBean(
                        ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                        "",
                        ThingDeviceActiveModeEnum.MESH_SUB
                    )
                )
                return
            }
            val seraData =
                JSONObject.parseObject(deviceData.scanDeviceBean?.data, SearchDeviceBean::class.java)
            // The list is a field and is not cleared after a successful pass, so a second start on
            // the same instance appends to the earlier entries.
            meshBeanList.add(seraData)
        }
        // Base value 100 plus 15 per device beyond the fifth: five devices give 100, eight give
        // 100 + 3 * 15 = 145.
        var timeout = 100
        if (meshBeanList.size > 5) {
            timeout += (meshBeanList.size - 5) * 15
        }

        val blueMeshActivatorBuilder = ThingBlueMeshActivatorBuilder()
            .setSearchDeviceBeans(meshBeanList)
            .setVersion("1.0")
            .setTimeOut(timeout)
            .setBlueMeshBean(builder.currentMeshBean)
            .setThingBlueMeshActivatorListener(object : IThingBlueMeshActivatorListener {
                override fun onSuccess(mac: String, deviceBean: DeviceBean) {
                    builder.listener.onActiveSuccess(deviceBean)
                }

                override fun onError(mac: String, errorCode: String, errorMsg: String) {
                    val errBean = ThingDeviceActiveErrorBean()

                    errBean.id = mac
                    errBean.errMsg = errorMsg
                    errBean.mode = ThingDeviceActiveModeEnum.MESH_SUB
                    // Code "103" stops the whole activation and is reported as
                    // BUSINESS_NETWORK_ERROR even without a MAC; for every other code an empty MAC
                    // means the error is dropped.
                    if (TextUtils.equals(errorCode, "103")) {
                        mThingBlueMeshActivator?.stopActivator()
                        errBean.errCode = ThingDeviceActiveErrorCode.BUSINESS_NETWORK_ERROR.errorCode
                    } else {
                        if (TextUtils.isEmpty(mac)) {
                            return
                        }
                        // "20019" becomes MESH_FAILURE_CAN_RETRY with canRetry set, so the
                        // listener can offer a retry; any other code is passed through unchanged.
                        if (TextUtils.equals(errorCode, "20019")) {
                            errBean.errCode =
                                ThingDeviceActiveErrorCode.MESH_FAILURE_CAN_RETRY.errorCode
                            errBean.canRetry = true
                        } else {
                            errBean.errCode = errorCode
                        }
                    }

                    builder.listener.onActiveError(errBean)
                }

                // Unlike the gateway flow, finishing with no successes adds no error here; the
                // cast requires the listener to implement IThingMeshDeviceActiveListener.
                override fun onFinish() {
                    (builder.listener as IThingMeshDeviceActiveListener).onFinish()
                }

            })
        // newActivator is used and no Wi-Fi credentials are set, unlike the gateway flow.
        mThingBlueMeshActivator = ThingActivatorDeviceCoreKit.blueMeshConfig
            .newActivator(blueMeshActivatorBuilder)
        mThingBlueMeshActivator?.startActivator()
    }

    override fun stop() {
        mThingBlueMeshActivator?.stopActivator()
        nextStep()
    }
}
