/*
 * Runs a combined Bluetooth and Wi-Fi activation of a scanned device through the core kit's
 * multi-mode activator and reports the outcome to the builder's listener. start checks the
 * builder, stores the scanned device's unique id in uuid, and fills scanDeviceBean and password.
 * realActivate then copies these into a MultiModeActivatorBean and turns the activator callbacks
 * into success, limited, error or pause events. The stored uuid is shared by the later calls: it
 * tags results and limit beans, fills in a missing uuid for requestWifiList, and selects the
 * session that stop ends.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveResumeExt
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.ThingActivatorPauseStateBean
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.callback.IDataResponse
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.listener.IThingDeviceStatePauseActiveListener
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator
import com.calverex.smart.activator.core.kit.utils.deviceBeanTransform
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.android.ble.api.ConfigErrorBean
import com.calverex.smart.android.ble.api.WiFiInfo
import com.calverex.smart.android.ble.bean.QueryWifiSetting
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IExtMultiModeActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.MultiModeActivatorBean
import com.calverex.smart.sdk.bean.PauseStateData
import com.calverex.smart.sdk.bean.ResumeActivatorBean

/**
 * 蓝牙和wifi 混合方式激活
 */
class MultModeActivateUseCase : BaseActiveUseCase(), IDeviceActiveResumeExt {

    /**
     * Unique id of the scanned device from the last start call; it stays null until start gets
     * past its first parameter check, and stop does not clear it.
     */
    private var uuid: String? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        logi("start: $builder", TAG)
        // A blank ssid, a missing scanned device bean, or a relationId of zero or less ends the
        // call with INVALID_PARAMETER in BLE_WIFI mode before anything is stored.
        if (TextUtils.isEmpty(builder.ssid) || builder.thingActivatorScanDeviceBean == null || builder.relationId <= 0) {
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.BLE_WIFI
                )
            )
            return
        }

        this.uuid = builder.thingActivatorScanDeviceBean.uniqueId
        // If no discover data can be derived from the scanned device, the listener gets
        // INVALID_PARAMETER, although uuid has already been stored.
        val discoverDeviceData =
            ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(builder.thingActivatorScanDeviceBean)
        if (discoverDeviceData == null) {
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.BLE_WIFI
                )
            )
            return
        }
        // realActivate reads the device type, uuid, address, mac, product id and flag from this
        // bean rather than from the raw scan data.
        builder.scanDeviceBean = discoverDeviceData.scanDeviceBean
        // A null password is replaced by an empty string, so pwd is sent as empty rather than
        // null.
        if (builder.password == null) {
            builder.password = ""
        }
        realActivate(builder)
    }

    private fun getBleActve(builder: ThingDeviceActiveBuilder): Boolean {
        return builder.activeModel != ThingDeviceActiveModeEnum.BLE_WIFI
    }

    private fun realActivate(builder: ThingDeviceActiveBuilder) {
        val multiModeActivatorBean = MultiModeActivatorBean()
        multiModeActivatorBean.deviceType = builder.scanDeviceBean.deviceType
        multiModeActivatorBean.uuid = builder.scanDeviceBean.uuid
        multiModeActivatorBean.address = builder.scanDeviceBean.address
        multiModeActivatorBean.mac = builder.scanDeviceBean.mac
        multiModeActivatorBean.ssid = builder.ssid
        multiModeActivatorBean.pwd = builder.password
        multiModeActivatorBean.token = builder.token
        multiModeActivatorBean.productId = builder.scanDeviceBean.productId
        multiModeActivatorBean.flag = builder.scanDeviceBean.flag
        multiModeActivatorBean.homeId = builder.relationId
        // The first phase is fixed at 60000 ms, whatever the builder holds.
        multiModeActivatorBean.phase1Timeout = 60000;
        // builder.timeOut is taken as seconds and converted to milliseconds, so 120 becomes
        // 120000.
        multiModeActivatorBean.timeout = builder.timeOut * 1000L
        // 除 BLE_WIFI 模式外都走蓝牙激活
        multiModeActivatorBean.bleActive = getBleActve(builder)
        // Each call gets a new activator from newMultiModeActivator(), and its callbacks are
        // bridged to builder.listener.
        ThingActivatorDeviceCoreKit.activator.newMultiModeActivator().startActivator(
            multiModeActivatorBean,
            object : IExtMultiModeActivatorListener {
                override fun onSuccess(devResp: DeviceBean?) {
                    // When the device bean is null, nothing is reported to the listener.
                    if (devResp == null) {
                        return
                    }
                    logi("onSuccess: deviceBean = ${devResp.name}", TAG)
                    // The stored uuid is passed along with the device bean to deviceBeanTransform
                    // before the result is handed on.
                    builder.listener.onActiveSuccess(deviceBeanTransform(devResp, uuid))
                }

                override fun onFailure(errorCode: Int, errorMsg: String?, bean: Any?) {
                    loge("onFailure: code = $errorCode  msg = $errorMsg", TAG)
                    // Only a ConfigErrorBean payload can lead to the limit path; any other payload
                    // type, or null, falls through to the generic error.
                    val configErrorBean = bean as? ConfigErrorBean
                    if (configErrorBean != null) {
                        // DEVICE_ALREADY_BIND and GUEST_NOT_SUPPORT_STRONG_BIND go to
                        // onActiveLimited instead of onActiveError, carrying the bound device's
                        // id, name and icon together with the scanned uuid.
                        if (TextUtils.equals(
                                configErrorBean.errorCode,
                                "DEVICE_ALREADY_BIND"
                            ) || TextUtils.equals(
                                configErrorBean.errorCode,
                                "GUEST_NOT_SUPPORT_STRONG_BIND"
                            )
                        ) {
                            val deviceActiveLimitBean = ThingDeviceActiveLimitBean()
                            deviceActiveLimitBean.errorCode = configErrorBean.errorCode
                            deviceActiveLimitBean.errorMsg = configErrorBean.errorMsg
                            deviceActiveLimitBean.iconUrl = configErrorBean.iconUrl
                            deviceActiveLimitBean.id = configErrorBean.devId
                            deviceActiveLimitBean.name = configErrorBean.name
                            deviceActiveLimitBean.uuid = uuid
                            deviceActiveLimitBean.mode = ThingDeviceActiveModeEnum.BLE_WIFI
                            builder.listener.onActiveLimited(deviceActiveLimitBean)
                            return
                        }
                    }
                    // The numeric code is compared as a string with WIFI_PASSWORD_ERROR so that
                    // checkErrorBean can flag password failures; every other code passes with the
                    // flag set to false.
                    val isWifiPasswordError =
                        errorCode.toString() == ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode
                    builder.listener.onActiveError(
                        checkErrorBean(
                            errorCode.toString(),
                            errorMsg,
                            ThingDeviceActiveModeEnum.BLE_WIFI,
                            uuid,
                            isWifiPasswordError
                        )
                    )
                }

                // Each pause event is forwarded as a ThingActivatorPauseStateBean built from the
                // uuid, config stage and status of the pause data.
                override fun onActivatorStatePauseCallback(pauseStateData: PauseStateData?) {
                    loge(
                        "onActivatorStatePauseCallback: configStage = ${pauseStateData?.configStage}  status =  ${pauseStateData?.status}",
                        TAG
                    )
                    (builder.listener as IThingDeviceStatePauseActiveListener).onActivatorStatePauseCallback(
                        ThingActivatorPauseStateBean(
                            pauseStateData!!.uuid,
                            pauseStateData.configStage,
                            pauseStateData.status
                        )
                    )
                }

            })
    }

    /**
     * Builds a ResumeActivatorBean from the resume type, uuid, ssid and password and hands it to a
     * new multi-mode activator; the result is only logged and is not returned to the caller.
     */
    override fun resumeActive(resumeActiveBean: ThingResumeActiveBuilder) {
        val resumeActivatorBean =
            ResumeActivatorBean.Builder().setResumeType(resumeActiveBean.resumeType)
                .setUuid(resumeActiveBean.uuid).setSsid(resumeActiveBean.ssid)
                .setPassword(resumeActiveBean.pwd).build()
        val result =
            ThingActivatorDeviceCoreKit.activator.newMultiModeActivator().resumeActivator(
                resumeActivatorBean
            )
        logd("resumeActive--result:$result")
    }

    override fun requestWifiList(
        requestBean: WifiInfoRequestBean,
        callback: IDataResponse<List<ThingActiveWifiInfoBean>>,
    ) {
        // An empty uuid in the request falls back to the one stored by start, so the list can be
        // queried for the device being activated without repeating its id.
        val setting = QueryWifiSetting.Builder()
            .setSize(requestBean.size)
            .setTimeout(requestBean.timeout)
            .setUuid(requestBean.uuid.ifEmpty { this.uuid })
            .build()
        ThingActivatorDeviceCoreKit.bleManager.queryWifiListForDeviceScan(
            setting,
            object : IThingResultCallback<List<WiFiInfo>> {
                override fun onSuccess(result: List<WiFiInfo>?) {
                    callback.onResponse(convertWifiList(result))
                }

                // Errors are not passed on: the callback receives an empty list, the same as when
                // no networks are reported.
                override fun onError(errorCode: String?, errorMessage: String?) {
                    callback.onResponse(emptyList())
                }
            })
    }

    /**
     * Null or empty input gives an empty list; otherwise each WiFiInfo maps in order, one to one,
     * to its ssid, rssi and sec.
     */
    private fun convertWifiList(wifiList: List<WiFiInfo>?): List<ThingActiveWifiInfoBean> {
        if (wifiList.isNullOrEmpty()) {
            return emptyList()
        }
        return wifiList.map { wiFiInfo ->
            ThingActiveWifiInfoBean(wiFiInfo.ssid, wiFiInfo.rssi, wiFiInfo.sec)
        }
    }

    override fun stop() {
        logi("stopMultModeActivator", TAG)
        // The activator is stopped for the stored uuid only when start has set one, while nextStep
        // runs in either case.
        if (!TextUtils.isEmpty(uuid)) {
            ThingActivatorDeviceCoreKit.activator.newMultiModeActivator().stopActivator(uuid)
        }
        nextStep()
    }

    companion object {
        private const val TAG = "MultModeActivateUseCase"
    }
}
