/*
 * Commissions a Matter device. start checks the Android level, relation id, timeout, activator
 * instance and setup payload, then passes CommissioningParameters built from the builder to the
 * Matter activator, with this class as the callback. The stored mBuilder is what the callbacks
 * read later. onActivatorSuccess may set a Thread gateway as the parent and rename the device
 * before reporting success, onError forwards failures, and attestation failures reach the listener
 * only when it implements the third-party extension. stop cancels the activator and advances with
 * nextStep.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.os.Build
import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.listener.IThingMatterThirdPartDeviceActiveExt
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.MatterActivatorCallback
import com.calverex.smart.sdk.bean.CommissioningParameters
import com.calverex.smart.sdk.bean.DeviceBean

class MatterDeviceActiveUseCase:BaseActiveUseCase(),MatterActivatorCallback {

    /**
     * Set in start before the payload check and read by all three callbacks; while it is null, the
     * callbacks deliver nothing.
     */
    private var mBuilder: ThingDeviceActiveBuilder? = null
    private val TAG = "MatterDeviceActiveUseCase"
    override fun start(builder: ThingDeviceActiveBuilder) {
        logd("start ---- : $builder", TAG)
        // Example: on API 22 the check fails because 22 < 23 (M), and the caller gets
        // INVALID_PARAMETER with an explicit version message.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "current android version is below 23 !!!",
                        ThingDeviceActiveModeEnum.MATTER,))

            return
        }
        // A relationId of 0 or less, a timeOut of exactly 0L or a missing Matter activator all
        // fail with the same empty-message error, before mBuilder is assigned.
        if (builder.relationId<=0||ThingActivatorDeviceCoreKit.matterActivatorInstance==null||builder.timeOut==0L){
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.MATTER
                )
            )
            return
        }
        mBuilder = builder
        // mBuilder is already set at this point, so a missing payload still leaves it pointing at
        // this builder even though no commissioning starts.
        if (builder.matterPayload==null){
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "params error , three active mode all dont support!!!",
                    ThingDeviceActiveModeEnum.MATTER
                )
            )
            return
        }
        // relationId becomes the space id; the discovery result, Wi-Fi credentials and gwId are
        // passed on as given, whether or not they are null.
        val parameters=CommissioningParameters.Builder().spaceId(builder.relationId).discoveryResult(builder.discoveryResult)
            .setupPayload(builder.matterPayload).token(builder.token).timeOut(builder.timeOut)
            .ssid(builder.ssid).password(builder.password).gwId(builder.gwId)
            .build()
        ThingActivatorDeviceCoreKit.matterActivatorInstance?.commissionDevice(parameters,this)
    }


    override fun onActivatorSuccess(result: DeviceBean?) {

        // A null result ends the callback without reporting anything to the listener.
        if (result == null) {
            return
        }

        logi("onActivatorSuccess: deviceId = ${result.devId},devName = ${result.getName()}", TAG)

        //绑定thread设备
        val threadGwId = mBuilder?.discoveryResult?.bleResult?.run {
            establishResult?.threadNetworkScanResult?.gwId
        }

        //如果gwId是空，拿搜索的时候的gwId作为parentId,并且需要判断是不是matter类型
        if (!TextUtils.isEmpty(threadGwId) && TextUtils.isEmpty(mBuilder?.gwId)
            && result.isThingMatter) {
            logi("parentDevId  = $threadGwId", TAG)
            result.parentDevId = threadGwId

        }

        //重命名
        if (TextUtils.isEmpty(mBuilder?.deviceName)) {
            logw("deviceName is null , not rename device", TAG)
            mBuilder?.listener?.onActiveSuccess(result)
            return
        }

        renameDeviceName(result)
    }

    private fun renameDeviceName(result: DeviceBean) {

        val devicePlugin = PluginManager.service(IThingDevicePlugin::class.java)
        // Without the device plugin, success is reported with the name the device came back with.
        if (devicePlugin == null) {

            mBuilder?.listener?.onActiveSuccess(result)
            return
        }

        val device = devicePlugin.newDeviceInstance(result.devId)
        val deviceName = mBuilder?.deviceName
        device.renameDevice(deviceName, object : IResultCallback {
            // A failed rename still counts as a successful activation; only the name is left
            // unchanged.
            override fun onError(code: String?, error: String?) {
                loge("rename error ,code = $code,error = $error", TAG)
                mBuilder?.listener?.onActiveSuccess(result)
            }

            override fun onSuccess() {
                logi("rename success ,devicename = ${deviceName}")
                // The new name is copied onto the bean only after renameDevice reports success, so
                // the listener sees the name that was applied.
                result.name = deviceName
                mBuilder?.listener?.onActiveSuccess(result)
            }

        })
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        loge("onActiveError: code = $errorCode  msg = $errorMessage ", TAG)
        mBuilder?.listener?.onActiveError(
            checkErrorBean(
            errorCode, errorMessage,ThingDeviceActiveModeEnum.MATTER))
    }

    override fun stop() {
        // Below API 23, stop returns before cancelling and before nextStep, matching start, which
        // never commissions on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loge("current android version is below 23 !!!")
            return
        }

        logi("stop matter active !", TAG)

        ThingActivatorDeviceCoreKit.matterActivatorInstance?.cancelActivator()

        nextStep()
    }

    override fun onDeviceAttestationFailed(deviceControllerPtr: Long, devicePtr: Long, errorCode: Int) {
        // Listeners that do not implement IThingMatterThirdPartDeviceActiveExt get no notice of an
        // attestation failure; the pointers and error code are passed through unchanged.
        if (mBuilder?.listener is IThingMatterThirdPartDeviceActiveExt)
            (mBuilder?.listener as IThingMatterThirdPartDeviceActiveExt)
                .onDeviceAttestationFailed(deviceControllerPtr, devicePtr, errorCode)
    }


}
