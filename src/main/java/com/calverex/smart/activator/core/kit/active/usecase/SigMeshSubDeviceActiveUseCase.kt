/*
 * Activates a batch of scanned SIG mesh sub-devices into the builder's current mesh network.
 * start() turns every scan bean into a SigMeshSearchDeviceBean, sizes the timeout to the batch,
 * and hands the list to a SIG mesh activator. That activator's per-device success and error
 * callbacks go to builder.listener with the SIGMESH_SUB mode. The activator is kept in a field
 * shared by the network-error branch of onError and by stop(), which halts it and then calls
 * nextStep().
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
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean
import com.calverex.smart.android.blemesh.builder.ThingSigMeshActivatorBuilder
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.SigMeshBean
import java.util.ArrayList
import java.util.Locale

class SigMeshSubDeviceActiveUseCase: BaseActiveUseCase() {

    /**
     * Holds the converted search beans passed to the activator builder; start() fills it and
     * empties it only when a scan bean has no discover data.
     */
    private val mSigmeshSubList = ArrayList<SearchDeviceBean>()

    /**
     * Shared by stop() and the network-error callback, so both halt the same running activator.
     */
    internal var mThingBlueMeshActivator: IThingBlueMeshActivator? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        if (builder.meshSearchBeans == null || builder.meshSearchBeans.isEmpty()){
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.SIGMESH_SUB
                )
            )
            return
        }
        for (activatorScanDeviceBean in builder.meshSearchBeans) {
            // If any entry yields no discover data, start() reports INVALID_PARAMETER and empties
            // the list.
            val discoverDeviceData =
                ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(activatorScanDeviceBean) ?: run {
                    mSigmeshSubList.clear()
                    builder.listener.onActiveError(
                        checkErrorBean(
                            ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                            "",
                            ThingDeviceActiveModeEnum.SIGMESH_SUB
                        )
                    )
                    return
                }
            // The scan bean's raw data string is parsed as JSON into a SigMeshSearchDeviceBean.
            mSigmeshSubList.add(JSONObject.parseObject(discoverDeviceData.scanDeviceBean?.data, SigMeshSearchDeviceBean::class.java))
        }

        var timeOut = 100
        if (builder.meshSearchBeans.size > 3) {// timeOut=100+每多一个扫描到的mesh子设备*30
            // Worked example: 5 beans give 100 + 30 * (5 - 3) = 160, while 3 or fewer keep 100.
            timeOut += 30*(builder.meshSearchBeans.size-3)
        }

        val blueMeshActiveBuilder = ThingSigMeshActivatorBuilder()
                .setSearchDeviceBeans(mSigmeshSubList)
                .setSigMeshBean(builder.currentMeshBean as SigMeshBean)
                .setTimeOut(timeOut)
                .setThingBlueMeshActivatorListener(object :IThingBlueMeshActivatorListener{
                    override fun onSuccess(mac: String, deviceBean: DeviceBean) {
                        builder.listener.onActiveSuccess(deviceBean)
                    }

                    override fun onError(mac: String, errorCode: String, errorMsg: String) {
                        val errorBean = ThingDeviceActiveErrorBean()
                        // The MAC becomes the error id without colons and in lower case, so
                        // AA:BB:CC:DD:EE:FF gives aabbccddeeff.
                        errorBean.id = mac.replace(":","").lowercase(Locale.getDefault())
                        errorBean.errMsg = errorMsg
                        errorBean.mode = ThingDeviceActiveModeEnum.SIGMESH_SUB
                        if("103"==errorCode) {// 网络断开
                            // Stops the whole activator, not just this device, and reports the
                            // error even when mac is empty.
                            mThingBlueMeshActivator?.stopActivator()
                            errorBean.errCode = ThingDeviceActiveErrorCode.BUSINESS_NETWORK_ERROR.errorCode
                        }else{
                            // Any other error with an empty MAC is dropped without reaching the
                            // listener.
                            if (TextUtils.isEmpty(mac)){
                                return
                            }
                            // Code 20019 is remapped to MESH_FAILURE_CAN_RETRY with canRetry set;
                            // every other code passes through unchanged.
                            if("20019"==errorCode) {
                                // 当前设备可重试，请勿直接配网失败
                                errorBean.errCode = ThingDeviceActiveErrorCode.MESH_FAILURE_CAN_RETRY.errorCode
                                errorBean.canRetry = true
                            }else{
                                errorBean.errCode = errorCode
                            }
                        }
                        builder.listener.onActiveError(
                            errorBean
                        )
                    }

                    // builder.listener must also implement IThingMeshDeviceActiveListener, or this
                    // cast throws when the activator finishes.
                    override fun onFinish() {
                        (builder.listener as IThingMeshDeviceActiveListener).onFinish()
                    }

                })


        mThingBlueMeshActivator = ThingActivatorDeviceCoreKit.blueMeshConfig.newSigActivator(blueMeshActiveBuilder)
        mThingBlueMeshActivator?.startActivator()
    }

    override fun stop() {
        mThingBlueMeshActivator?.stopActivator()
        nextStep()
    }
}
