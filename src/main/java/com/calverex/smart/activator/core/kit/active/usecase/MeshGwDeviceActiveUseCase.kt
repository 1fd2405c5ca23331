/*
 * Starts Bluetooth mesh activation through a gateway that also receives Wi-Fi credentials, for the
 * single scanned device carried by the builder. start checks the SSID, the device's scan data and
 * the current mesh. realStart then parses that scan data into a SearchDeviceBean, configures a
 * Wi-Fi mesh activator and keeps it in a field so stop can halt it. Successes are forwarded one by
 * one and collected in a local list. The finish callback reports an error only if that list stayed
 * empty.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.listener.IThingMeshDeviceActiveListener
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator
import com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean
import com.calverex.smart.android.blemesh.builder.ThingBlueMeshActivatorBuilder
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator
import com.calverex.smart.sdk.bean.BlueMeshBean
import com.calverex.smart.sdk.bean.DeviceBean

class MeshGwDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Null until realStart runs, so a stop before a valid start only reaches nextStep.
     */
    private var mThingBlueMeshActivator: IThingBlueMeshActivator? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        // The data is null when the builder has no scan bean or when getDiscoverDeviceData returns
        // null, and both cases fail the emptiness check below.
        val meshData = builder.thingActivatorScanDeviceBean?.let {
            ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(
                builder.thingActivatorScanDeviceBean
            )?.scanDeviceBean?.data
        }
        // `or` does not short-circuit, so all three checks always run; TextUtils.isEmpty treats
        // null as empty, which is what makes the two !! below hold.
        if (TextUtils.isEmpty(builder.ssid) or TextUtils.isEmpty(meshData) or (builder.currentMeshBean == null)) {
            L.e(TAG, "meshBean or ssid  is empty!")
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.MESH_GW
                )
            )
            return
        }
        val currentMeshBean = builder.currentMeshBean
        realStart(builder, currentMeshBean!!, meshData!!)
    }

    private fun realStart(
        builder: ThingDeviceActiveBuilder,
        alreadyMeshBean: BlueMeshBean,
        meshData: String
    ) {
        // Holds only successes; onFinish reads its size to decide whether no device bound.
        val list = ArrayList<DeviceBean>()
        val blueMeshActivatorBuilder = ThingBlueMeshActivatorBuilder().apply {
            setWifiSsid(builder.ssid)
                .setWifiPassword(builder.password)
                .setVersion("2.2")
                .setSearchDeviceBeans(
                    mutableListOf(
                        JSONObject.parseObject(
                            meshData,
                            SearchDeviceBean::class.java
                        )
                    )
                )
                .setBlueMeshBean(alreadyMeshBean)
                .setHomeId(builder.relationId)
                .setThingBlueMeshActivatorListener(object : IThingBlueMeshActivatorListener {
                    override fun onSuccess(mac: String, devBean: DeviceBean) {
                        list.add(devBean)
                        builder.listener.onActiveSuccess(devBean)
                    }

                    // Per-device errors are not forwarded, so a failure reaches the listener only
                    // as the 1006 error at finish, and only when no device succeeded.
                    override fun onError(mac: String, errorCode: String, errorMsg: String) {
                    }

                    override fun onFinish() {
                        // The error is sent before onFinish, so the listener sees the failure
                        // before the end of the run; onFinish is called either way, and the cast
                        // requires the listener to implement IThingMeshDeviceActiveListener.
                        if (list.size == 0) {
                            builder.listener.onActiveError(
                                checkErrorBean(
                                    "1006",
                                    "there is no device bind success",
                                    ThingDeviceActiveModeEnum.MESH_GW
                                )
                            )
                        }
                        (builder.listener as IThingMeshDeviceActiveListener).onFinish()
                    }

                })
        }

        mThingBlueMeshActivator = ThingActivatorDeviceCoreKit.blueMeshConfig
            .newWifiActivator(blueMeshActivatorBuilder)
        mThingBlueMeshActivator?.startActivator()
    }

    override fun stop() {
        mThingBlueMeshActivator?.stopActivator()
        nextStep()
    }

    companion object {
        private const val TAG = "MeshGwDeviceActiveUseCase"
    }
}
