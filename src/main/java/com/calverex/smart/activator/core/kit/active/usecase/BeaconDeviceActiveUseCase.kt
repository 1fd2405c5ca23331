/*
 * Batch-activates beacon devices over BLE. start converts builder.meshSearchBeans into
 * ScanDeviceBean entries collected in mBeaconList and passes them to a single startBeaconActivator
 * call. It then maps that call's callbacks onto builder.listener. stop(uuid) halts one device,
 * while stop() halts each collected device and then advances the interceptor chain. Successes here
 * go straight to the listener without the successMap check.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveStopExt
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.listener.IThingMeshDeviceActiveListener
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator
import com.calverex.smart.activator.core.kit.utils.deviceBeanTransform
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.android.ble.api.ActivateBLEDeviceListener
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.android.ble.bean.BatchBeaconActivatorBean
import com.calverex.smart.sdk.bean.DeviceBean

internal class BeaconDeviceActiveUseCase : BaseActiveUseCase() , IDeviceActiveStopExt{

    companion object{

        private const val TAG = "BeaconDeviceActiveUseCase"
    }
    private val mBeaconList = mutableListOf<ScanDeviceBean>()

    override fun start(builder: ThingDeviceActiveBuilder) {
        //构建BatchBeaconActivatorBean类构造参数
        val batchBean: List<ThingActivatorScanDeviceBean> = builder.meshSearchBeans
        // A bean with a null discovery result is only skipped. A bean
        // without a scanDeviceBean is only skipped.
        batchBean.forEach {
            val discoverDeviceData = ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(it) ?: return@forEach
            val scanDeviceBean = discoverDeviceData.scanDeviceBean ?: return@forEach
            mBeaconList.add(scanDeviceBean)
            logi("prepare Active  beacon device: ${scanDeviceBean.uuid}", TAG)
        }

        val bean = BatchBeaconActivatorBean.Builder()
            .setHomeId(builder.relationId)
            .setTimeout(builder.timeOut * 1000)
            .setScanDeviceList(mBeaconList.toMutableList())
            .build()

        ThingActivatorDeviceCoreKit.activator.newBleActivator().startBeaconActivator(
            bean,
            object : ActivateBLEDeviceListener {

                // builder.listener must implement IThingMeshDeviceActiveListener in this mode, or
                // the cast throws when the batch finishes.
                override fun onFinish() {
                    logw("onFinish:  ", TAG)
                    (builder.listener as IThingMeshDeviceActiveListener).onFinish()
                }

                override fun onActivateSuccess(uuid: String?, deviceBean: DeviceBean?) {
                    // A success without a DeviceBean is ignored, and the listener is not called.
                    if (deviceBean == null) {
                        return
                    }
                    logi("onSuccess: devciceBean = ${deviceBean.name},uuid=$uuid", TAG)
                    // The bean goes through deviceBeanTransform together with the callback's uuid
                    // before it reaches the listener.
                    builder.listener.onActiveSuccess(
                        deviceBeanTransform(deviceBean,
                            uuid
                        )
                    )
                }

                override fun onActivateFail(uuid: String?, code: String?, msg: String?) {
                    logw("onActiveError: uuid${uuid},code = $code  msg = $msg ", TAG)
                    // code.toString() turns a null code into the text "null". The uuid is passed
                    // as the error id so the listener can tell which device failed.
                    builder.listener.onActiveError(
                        checkErrorBean(
                            code.toString(), msg, ThingDeviceActiveModeEnum.BEACON, uuid
                        )
                    )
                }

            })
        logi("starting Active  beacon device ", TAG)
    }

    override fun stop(uuid: String) {
        // An empty uuid is ignored, and nothing is stopped.
        if(!TextUtils.isEmpty(uuid)) {
            logi("stop  beacon device: ${uuid}", TAG)
            ThingActivatorDeviceCoreKit.activator.newBleActivator().stopActivator(uuid)
        }
    }

    override fun stop() {
        logi("stop all device: ", TAG)
        // Each collected device is stopped by its uuid. nextStep runs even when the list is empty,
        // so the chain still advances.
        if(mBeaconList.isNotEmpty()){
            mBeaconList.forEach {
                logi("stop one device: ${it.uuid}", TAG)
                ThingActivatorDeviceCoreKit.activator.newBleActivator().stopActivator(it.uuid)
            }
        }
        nextStep()
    }
}
