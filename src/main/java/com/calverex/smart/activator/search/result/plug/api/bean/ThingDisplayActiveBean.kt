/*
 * Wraps a scanned or already-bound device as one row of an activation result list, holding its
 * state, progress, name, icon and error details. Rows come from a scan bean (pending, in the add
 * state), from an item type (a row whose uniqueId is "title"), or from a DeviceBean (already
 * complete, with a built SUB scan bean). Most queries classify the row by its supported activator
 * mode list, checked against the private mode lists. Several of them return false for title rows
 * before reading that list. The deviceState setter resets progress and refuses every change once
 * the row is complete.
 */
package com.calverex.smart.activator.search.result.plug.api.bean

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.plug.api.enums.ThingDeviceStateEnum
import com.calverex.smart.sdk.bean.DeviceBean
import java.io.Serializable

/**
 * 配网设备显示实体类
 */
class ThingDisplayActiveBean : Serializable {
    /**
     * Setting FAIL, RETRY, COMPLETE, ADD or PROCESS resets process to 0 before the completion
     * guard runs. So a complete row that is set to FAIL keeps COMPLETE but has its process
     * cleared. PROCESSING leaves process untouched.
     */
    var deviceState = ThingDeviceStateEnum.DEVICE_ADD_STATE
        set(value) {
            if (value == ThingDeviceStateEnum.DEVICE_FAIL_STATE || value == ThingDeviceStateEnum.DEVICE_RETRY_STATE || value == ThingDeviceStateEnum.DEVICE_COMPLETE_STATE || value == ThingDeviceStateEnum.DEVICE_ADD_STATE || value == ThingDeviceStateEnum.DEVICE_PROCESS_STATE) {
                process = 0f
            }
            if (field == ThingDeviceStateEnum.DEVICE_COMPLETE_STATE)
                return
            field = value
        }

    var process = 0f

    var deviceName: String? = null

    var deviceRoomName: String? = null

    var deviceIcon: String? = null

    /**
     * Stays -1 until a caller assigns a list position.
     */
    var positionInList = -1;

    var uniqueId = ""

    var isLightningBefore = false

    var isStartDoubleCheck = false

    var scanDeviceBean = ThingActivatorScanDeviceBean()

    var deviceItemType = DeviceItemType.NORMAL_ITEM_TYPE

    var timeOut = 120

    /**
     * Set when the row is built and afterwards changed only by updateFindTime.
     */
    var lastFindTime = System.currentTimeMillis()
        private set

    var successDevId: String? = null

    var errorMsg: String? = null

    var errorCode: String? = null

    /**
     * isASyncDevice compares only the first supported mode against this list.
     */
    private val ASYNC_ACTIVE_MODE_LIST = arrayListOf(
        ThingDeviceActiveModeEnum.SINGLE_BLE,
        ThingDeviceActiveModeEnum.BLE_WIFI, //rtk wifi ble配网
        ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST,//walle async
        ThingDeviceActiveModeEnum.BT_QRCODE,
        ThingDeviceActiveModeEnum.BLE_CAT1, //cat1 ble配网
        ThingDeviceActiveModeEnum.MESH_GW, //mesh网关
        ThingDeviceActiveModeEnum.MESH_SUB, //mesh子设备
        ThingDeviceActiveModeEnum.MULT_MODE, //cad
        ThingDeviceActiveModeEnum.MULT_BLE, //cad
        ThingDeviceActiveModeEnum.SIGMESH_SUB, //sigmsh子设备
        ThingDeviceActiveModeEnum.ZIGBEE_SUB, //SUB子设备
        ThingDeviceActiveModeEnum.BEACON, //Beacon子设备
    )

    /**
     * Any overlap with the supported modes makes isAlreadyActiveSuccess true.
     */
    private val ALREAD_ACTIVE_SUCCESS_MODE_LIST = arrayListOf(
        ThingDeviceActiveModeEnum.EZ,
        ThingDeviceActiveModeEnum.EZ_NO_BIND,
        ThingDeviceActiveModeEnum.FREE_PASS,
        ThingDeviceActiveModeEnum.GW_ROUTER,
        ThingDeviceActiveModeEnum.SUB, //sub
    )

    /**
     * Like the async list, only the first supported mode is matched here.
     */
    private val NEED_WIFI_DEIVCE_TYPE_LIST = arrayListOf(
        ThingDeviceActiveModeEnum.MESH_GW, //mesh网关
        ThingDeviceActiveModeEnum.BLE_WIFI, //rtk wifi ble配网
        ThingDeviceActiveModeEnum.MULT_MODE, //cad
    )

    /**
     * Any one matching mode is enough for isNeedToken.
     */
    private val NEED_CREATE_TOKEN_DEVICE_TYPE_LIST = arrayListOf(
        ThingDeviceActiveModeEnum.MULT_MODE, //cad
        ThingDeviceActiveModeEnum.MULT_BLE, //cad
        ThingDeviceActiveModeEnum.LIGHTNING,  //闪电波
        ThingDeviceActiveModeEnum.BLE_CAT1, //cat1 ble配网
        ThingDeviceActiveModeEnum.BLE_WIFI, //rtk wifi ble配网
        ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST,//walle async
        ThingDeviceActiveModeEnum.WN //walle
    )


    /**
     * deviceState keeps its default of ADD, so the row starts addable with process 0.
     */
    constructor(scanDeviceBean: ThingActivatorScanDeviceBean) {
        this.scanDeviceBean = scanDeviceBean
        uniqueId = scanDeviceBean.uniqueId
        deviceName = scanDeviceBean.name
        deviceIcon = scanDeviceBean.icon
        errorMsg = ""
    }

    /**
     * Setting FAIL here clears process and keeps the row out of isAddible. scanDeviceBean stays
     * the default bean, which the title guards in the queries avoid reading.
     */
    constructor(itemType: DeviceItemType) {
        deviceItemType = itemType
        uniqueId = "title"
        deviceState = ThingDeviceStateEnum.DEVICE_FAIL_STATE
    }

    /**
     * The order of steps matters here. Setting COMPLETE resets process to 0, so process must be
     * set to 100 afterwards. Once the state is COMPLETE, the setter ignores every later change to
     * it.
     */
    constructor(deviceBean: DeviceBean) {
        uniqueId = deviceBean.devId
        deviceName = deviceBean.name
        deviceIcon = deviceBean.iconUrl
        errorMsg = ""
        deviceState = ThingDeviceStateEnum.DEVICE_COMPLETE_STATE
        scanDeviceBean = ThingActivatorScanDeviceBean(
            deviceBean.devId,
            deviceName,
            deviceIcon,
            arrayListOf(ThingActivatorScanType.SUB),
            arrayListOf(ThingDeviceActiveModeEnum.SUB)
        )
        successDevId = deviceBean.devId
        process = 100f
    }


    companion object {
        /**
         * Builds one completed row per DeviceBean, in input order. An empty input gives an empty
         * list.
         */
        fun parseDeviceBean(deviceBeans: List<DeviceBean>): List<ThingDisplayActiveBean> {
            var displayBeans = arrayListOf<ThingDisplayActiveBean>()
            deviceBeans.forEach {
                displayBeans.add(ThingDisplayActiveBean(it))
            }
            return displayBeans
        }
    }

    fun updateFindTime() {
        lastFindTime = System.currentTimeMillis()
    }

    fun isActiveSuccess(): Boolean {
        return deviceState == ThingDeviceStateEnum.DEVICE_COMPLETE_STATE
    }

    /**
     * 单设备是否只是支持某一类别
     */
    fun isOnlySupport(tdame: ThingDeviceActiveModeEnum): Boolean {
        // True only when the list holds exactly this one mode. For example, [MULT_BLE] gives true
        // for MULT_BLE, but [MULT_BLE, BLE_WIFI] gives false.
        if (isTitleItem()) return false
        return scanDeviceBean.supprotActivatorTypeList.size == 1 && scanDeviceBean.supprotActivatorTypeList.contains(
            tdame
        )
    }

    fun isNeedToken(): Boolean {
        // No title guard here, so a title row is judged by its default scan bean.
        return scanDeviceBean.supprotActivatorTypeList.intersect(NEED_CREATE_TOKEN_DEVICE_TYPE_LIST).isNotEmpty()
    }

    fun isAlreadyActiveSuccess():Boolean{
        if (isTitleItem()) return false
        return scanDeviceBean.supprotActivatorTypeList.intersect(ALREAD_ACTIVE_SUCCESS_MODE_LIST).isNotEmpty()
    }

    fun isNeedWifiDevice(): Boolean {
        var isLightningDevice = scanDeviceBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.LIGHTNING)
        var isSubDevice = scanDeviceBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.SUB)
        // LIGHTNING or SUB anywhere in the list rules out Wi-Fi before index 0 is read. Otherwise
        // the list must not be empty. For example, [BLE_WIFI, SINGLE_BLE] gives true, but
        // [SINGLE_BLE, BLE_WIFI] gives false.
        if (isLightningDevice || isSubDevice) return false
        return NEED_WIFI_DEIVCE_TYPE_LIST.contains(scanDeviceBean.supprotActivatorTypeList[0])
    }

    fun changeToMultBle() {
        // Replaces the whole mode list, so any LIGHTNING entry is dropped. isSupport and
        // isASyncDevice then judge the row as MULT_BLE. isLightningBefore records that the switch
        // happened.
        isLightningBefore = true
        scanDeviceBean.supprotActivatorTypeList = mutableListOf(ThingDeviceActiveModeEnum.MULT_BLE)
    }

    /**
     * 是否为 SigMesh 子设备、Mesh 子设备或 Mesh 网关
     */
    fun isSigMeshSubOrMeshSubOrMeshGW(): Boolean {
        val supportModeList = scanDeviceBean.supprotActivatorTypeList
        val list = arrayListOf(
            ThingDeviceActiveModeEnum.SIGMESH_SUB,
            ThingDeviceActiveModeEnum.MESH_SUB,
            ThingDeviceActiveModeEnum.MESH_GW
        )
        // True if any of the three mesh modes appears anywhere in the list. There is no title
        // guard.
        return list.intersect(supportModeList).isNotEmpty()
    }

    /**
     * 设备是否支持某一配网方式
     */
    fun isSupport(tdame: ThingDeviceActiveModeEnum): Boolean {
        if (isTitleItem()) return false
        // LIGHTNING overrides every other mode. For example, with [LIGHTNING, BLE_WIFI],
        // isSupport(BLE_WIFI) is false and only isSupport(LIGHTNING) is true.
        if (scanDeviceBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.LIGHTNING)) {
            return tdame == ThingDeviceActiveModeEnum.LIGHTNING
        }
        return scanDeviceBean.supprotActivatorTypeList.contains(tdame)
    }

    /**
     * 是否支持即插即用（MULT_MODE）
     */
    fun isPlugPlay(): Boolean {
        if (isTitleItem()) return false
        return scanDeviceBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.MULT_MODE)
    }

    /**
     * 是否是蓝牙强绑失败错误码
     */
    fun isStrongBindError(): Boolean {
        // Matches only this exact error code string. A null or empty errorCode gives false.
        if (!TextUtils.isEmpty(this.errorCode) && this.errorCode == "DEVICE_ALREADY_BIND") {
            return true
        }
        return false
    }

    fun isActivatable(): Boolean {
        // PROCESS marks a row ready to start, and isActiving checks the separate PROCESSING state.
        return ThingDeviceStateEnum.DEVICE_PROCESS_STATE == deviceState
    }

    fun isActiving(): Boolean {
        return ThingDeviceStateEnum.DEVICE_PROCESSING_STATE == deviceState
    }

    private fun isTitleItem(): Boolean {
        // NORMAL_ITEM_TYPE rows count as devices, so only the two title types are excluded.
        return deviceItemType == DeviceItemType.SUCCESS_TITLE_ITEM_TYPE || deviceItemType == DeviceItemType.NORMAL_TITLE_ITEM_TYPE
    }

    //是否允许添加设备
    val isAddible: Boolean
        get() = deviceState == ThingDeviceStateEnum.DEVICE_ADD_STATE || deviceState == ThingDeviceStateEnum.DEVICE_RETRY_STATE

    fun isRetryState(): Boolean {
        return deviceState == ThingDeviceStateEnum.DEVICE_RETRY_STATE
    }

    /**
     * 是否用异步来配网
     */
    fun isASyncDevice(): Boolean {
        if (isTitleItem()) return false
        var hasFastBind = scanDeviceBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.LIGHTNING)
        var isSubDevice = scanDeviceBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.SUB)
        // Same rule as isNeedWifiDevice: LIGHTNING or SUB anywhere in the list returns false.
        // Otherwise the first mode alone decides, and an empty list cannot be read.
        if (hasFastBind || isSubDevice) return false
        return ASYNC_ACTIVE_MODE_LIST.contains(scanDeviceBean.supprotActivatorTypeList[0])
    }

    /**
     * 是否是蓝牙设备
     */
    fun isBlueToothTypeDevice(): Boolean {
        val hasFastBind =
            scanDeviceBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.LIGHTNING)
        // 判断是否为 SUB 设备
        val isSubDevice =
            scanDeviceBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.SUB)
        // Unlike the async check, a match anywhere in the list counts here. For example, [EZ,
        // SINGLE_BLE] gives true.
        if (hasFastBind || isSubDevice) return false
        return arrayListOf(
            ThingDeviceActiveModeEnum.SINGLE_BLE,
            ThingDeviceActiveModeEnum.BLE_CAT1, //新cat1 配置模式
            ThingDeviceActiveModeEnum.BLE_WIFI,
            ThingDeviceActiveModeEnum.MULT_MODE, //新cad 配置模式
            ThingDeviceActiveModeEnum.MULT_BLE, //蓝牙 配置模式
            ThingDeviceActiveModeEnum.SIGMESH_SUB, //Sig-Mesh
            ThingDeviceActiveModeEnum.MESH_SUB, //qc设备
            ThingDeviceActiveModeEnum.MESH_GW, //qc网关设备
            ThingDeviceActiveModeEnum.ZIGBEE_SUB,
            ThingDeviceActiveModeEnum.BEACON,
        ).intersect(scanDeviceBean.supprotActivatorTypeList).isNotEmpty()
    }


    override fun toString(): String {
        // Lists every field and the async, already-active and Wi-Fi lists, but not the token list.
        return "ThingDisplayActiveBean(deviceState=$deviceState, process=$process, deviceName=$deviceName, deviceIcon=$deviceIcon, positionInList=$positionInList, uniqueId='$uniqueId', isLightningBefore=$isLightningBefore, scanDeviceBean=$scanDeviceBean, deviceItemType=$deviceItemType, timeOut=$timeOut, successDevId=$successDevId, errorMsg=${errorMsg}, errorCode=${errorCode}, isStartDoubleCheck=$isStartDoubleCheck, lastFindTime=$lastFindTime, ASYNC_ACTIVE_MODE_LIST=$ASYNC_ACTIVE_MODE_LIST, ALREAD_ACTIVE_SUCCESS_MODE_LIST=$ALREAD_ACTIVE_SUCCESS_MODE_LIST, NEED_WIFI_DEIVCE_TYPE_LIST=$NEED_WIFI_DEIVCE_TYPE_LIST)"
    }


    enum class DeviceItemType(val itemType: Int) {
        SUCCESS_TITLE_ITEM_TYPE(0), NORMAL_TITLE_ITEM_TYPE(1),NORMAL_ITEM_TYPE(3);
    }
}
