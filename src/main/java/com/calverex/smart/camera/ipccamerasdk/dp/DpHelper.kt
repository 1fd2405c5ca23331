/*
 * Wraps one device's data points (DPs): it checks whether a DP code is supported, builds publish
 * JSON keyed by the schema's DP id, and sends publishes and queries through a device instance that
 * is created lazily. Pending publish callbacks sit in a RequestList and query callbacks in a
 * CloudCacheHolder, both keyed by DP code. A DeviceUpdateListener built with this helper is
 * registered for the device id the first time either of these, or the change-listener set, is
 * touched. For a sub-device whose parent's category is nvr or dvr, support also depends on a
 * bitmask held in the sub_dp_report DP. onDestroy undoes only the registration and device creation
 * that actually happened.
 */
package com.calverex.smart.camera.ipccamerasdk.dp

import android.text.TextUtils
import com.alibaba.fastjson.JSONException
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper
import com.calverex.smart.android.camera.sdk.callback.IQueryDpsCallback
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener
import com.calverex.smart.android.common.utils.HexUtil
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.android.device.bean.ValueSchemaBean
import com.calverex.smart.camera.middleware.CloudCacheHolder
import com.calverex.smart.camera.middleware.CloudRequestTask
import com.calverex.smart.camera.middleware.PendingRequest
import com.calverex.smart.camera.middleware.RequestList
import com.calverex.smart.camera.middleware.SafeDevListenerManager
import com.calverex.smart.camera.utils.chaos.L
import com.calverex.smart.sdk.api.IDevListener
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.DeviceBean
import org.json.JSONObject

class DpHelper(internal val mDevId: String): IThingIPCDpHelper {

    companion object {
        const val TAG = "DpHelper"

        const val SCHEMA_TYPE_BOOL = "bool"
        const val SCHEMA_TYPE_ENUM = "enum"
        const val SCHEMA_TYPE_STRING = "string"
        const val SCHEMA_TYPE_VALUE = "value"
        const val SCHEMA_TYPE_RAW = "raw"

        const val DP_NVR_SUB_DP_REPORT = "sub_dp_report"
    }

    /**
     * Set inside the lazy block so onDestroy can tell whether the device exists, and does not
     * create one just to destroy it.
     */
    private var mThingDeviceCreated = false

    private val mThingDevice: IThingDevice by lazy {

        mThingDeviceCreated = true
        ThingIPCSdk.getHomeProxy().newDeviceInstance(mDevId)
    }

    /**
     * Each of the three lazy collections registers the device listener before it is built, so the
     * first use of any of them registers it.
     */
    internal val mDPPublishCallManager: RequestList by lazy {
        ensureAddDeviceListener()
        RequestList()
    }

    internal val mDpQueryManager: CloudCacheHolder by lazy {
        ensureAddDeviceListener()
        CloudCacheHolder()
    }

    internal val mOnDeviceChangedListeners: MutableSet<OnDeviceChangedListener> by lazy {
        ensureAddDeviceListener()
        mutableSetOf<OnDeviceChangedListener>()
    }

    private val mThingDeviceListener: DeviceUpdateListener by lazy {

        DeviceUpdateListener(this)
    }

    /**
     * Keeps registration to once per helper, and lets onDestroy skip removal when the listener was
     * never added.
     */
    @Volatile
    private var isAddDeviceListener = false
    private fun ensureAddDeviceListener() {
        if (!isAddDeviceListener) {
            isAddDeviceListener = true
            SafeDevListenerManager.InstanceHolder.INSTANCE.addListener(mDevId, mThingDeviceListener)
        }
    }

    /**
     * Goes to the same manager as the internal listener; removeWeakRefDevListener removes the
     * entry whose get() equals this listener.
     */
    override fun addWeakRefDevListener(listener: IDevListener?) {
        SafeDevListenerManager.InstanceHolder.INSTANCE.addListener(mDevId, listener)
    }

    override fun onDestroy() {
        if (isAddDeviceListener) {
            destroyDevListener()
        }
        if (mThingDeviceCreated) {
            mThingDevice.onDestroy()
        }
    }

    /**
     * The order matters: support check, then payload, then queueing the callback under dpCode
     * before publishing. A publish error removes the entry with its code and message. On success
     * the entry stays queued, and this method never invokes the callback.
     */
    override fun publishDps(dpCode: String, value: Any, callback: IResultCallback?) {
        if(!querySupportByDPCode(dpCode)) {
            callback?.onError("-1400", "DP point does not support")
            L.i(TAG, "publishDps $dpCode does not support")
            return
        }
        val dps = generatePublishDps(dpCode, value)
        L.i(TAG, "publishDps $dpCode: $dps")
        // A null payload returns without calling the callback or queueing it.
        if (null == dps) {
            L.i(TAG, "dps is null")
            return
        }
        callback?.let {
            val request = PendingRequest(
                dpCode,
                it
            )
            mDPPublishCallManager.add(request)
            L.i("DPPublishCallManager", "$dpCode saveCall")
        }
        mThingDevice.publishDps(dps, object: IResultCallback {
            override fun onError(code: String?, error: String?) {
                L.i(TAG, "$dpCode dpOperate error $code msg $error")
                mDPPublishCallManager.remove(dpCode, code, error)
            }
            override fun onSuccess() {
                L.i(TAG, "$dpCode dpOperate success")
            }
        })
    }

    /**
     * The success lambda turns the raw value into tClass through parseObject. The failure lambda
     * clears the cached entry on -1402 before forwarding the error. The request is only queued
     * when a callback is given, but getDp is sent either way.
     */
    override fun <T> queryDpValueFromRemote(
        dpCode: String?,
        callback: IQueryDpsCallback<T>?,
        tClass: Class<T>
    ) {
        if (dpCode.isNullOrEmpty() || !querySupportByDPCode(dpCode)) {
            callback?.onQueryDpsFail(dpCode, "-1400", "DP point does not support")
        } else {
            val dpId = getDPIdByCode(dpCode)
            val request = CloudRequestTask(
                dpCode,
                { dpCode1, any ->
                    val notice = parseObject(dpCode1, any, tClass)
                    callback?.onQueryDpsSuccess(dpCode1, notice)
                },
                { dpCode1, errorCode, errorMsg ->
                    // -1402：查询超时
                    if (errorCode == "-1402") {
                        mDpQueryManager.remove(dpCode)
                    }
                    callback?.onQueryDpsFail(dpCode1, errorCode, errorMsg)
                })
            callback?.let {
                mDpQueryManager.add(request)
                L.i("DpQueryManager", "$dpCode addCall")
            }
            // getDp only triggers the fetch. A send error is routed through the cache holder with
            // the code and message, keyed by the original dpCode.
            mThingDevice.getDp(dpId, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    mDpQueryManager.remove(dpCode, code, error)
                }

                override fun onSuccess() {

                }
            })
        }
    }

    override fun removeWeakRefDevListener(listener: IDevListener?) {
        destroyDevListener(listener)
    }


    private fun getDeviceBean(): DeviceBean? {
        return ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(mDevId)
    }

    /**
     * Scans the schema values one by one and returns the first whose code matches, or null when
     * the device bean or its schema map is missing.
     */
    private fun getSchemaBean(dpCode: String?): SchemaBean? {
        return getDeviceBean()?.schemaMap?.values?.firstOrNull { it.code == dpCode }
    }

    private fun isDPSupport(dpCode: String?) : Boolean {

        if(dpCode == null) return false
        return DpStaticHelper.isDPSupport(mDevId, dpCode)

    }

    /**
     * True only when a parent id is set, the parent's bean is found, and its category is exactly
     * "nvr" or "dvr".
     */
    private fun isNvrSubDevice(deviceBean: DeviceBean?): Boolean {
        deviceBean?.let { deviceBean ->
            val parentDevId = deviceBean.parentDevId ?: return false
            val parentBean =
                ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(parentDevId)
                    ?: return false
            val category = parentBean.productBean.category
            when (category) {
                "nvr", "dvr" -> return true
            }
        }
        return false
    }

    /**
     * The DP id must parse as an int. The report array is reversed, so index 0 holds the last
     * element, then dp maps to word dp/32 and bit dp%32-1. For dp 44 that is word 1, bit 11. For
     * dp 32 the remainder is 0, so it becomes word 0, bit 31. For dp 1 it is word 0, bit 0. An
     * index outside the array gives false.
     */
    private fun isNvrSubReport(dpCode: String?): Boolean {
        val isNvrSub = isNvrSubDevice(getDeviceBean())
        if(!isNvrSub) {
            return false
        }
        val dpId = getDPIdByCode(dpCode) ?: return false
        val deviceDp = Integer.parseInt(dpId)
        // The lookup goes through querySupportByDPCode, which leaves sub_dp_report out of this bit
        // check, so the call does not recurse.
        val codeArray = getCurrentValue(DP_NVR_SUB_DP_REPORT, Array<Long>::class.java) ?: return false
        codeArray.reverse()
        var arrIndex = deviceDp.div(32)
        val bitIndex = deviceDp.rem(32).minus(1)//dp44 为 arr1 bit 11,即第一个是00
        if(bitIndex == -1) {
            arrIndex = arrIndex.minus(1)
            val realIndex = 31 //上条取模为0，00的次数为32
            if ((arrIndex in 0 until codeArray.size) && (codeArray[arrIndex] and (1L shl realIndex)) > 0L) {
                return true
            }
        } else if ((arrIndex in 0 until codeArray.size) && (codeArray[arrIndex] and (1L shl bitIndex)) > 0L) {
            return true
        }
        return false
    }

    override fun addDevListener(listener: OnDeviceChangedListener?) {
        listener?.let { mOnDeviceChangedListeners.add(it) }
    }

    /**
     * Returns null when no schema matches the code or the code is unsupported. For the raw type,
     * value.toString() bytes are hex-encoded, so "ab" becomes "6162". Other types pass the value
     * through unchanged. The raw check reads schemaBean.type, while the serializer choice reads
     * schemaBean.schemaType: org.json for "string" and fastjson otherwise.
     */
    override fun generatePublishDps(dpCode: String?, value: Any?): String? {
        getSchemaBean(dpCode)?.let { schemaBean ->
            if(!querySupportByDPCode(dpCode)) {
                return null
            }
            val dpType = schemaBean.type
            val dpValue = value
            val valueOfDp = when(dpType) {
                SCHEMA_TYPE_RAW -> HexUtil.bytesToHexString(dpValue.toString().toByteArray())
                 else -> {
                     dpValue
                 }
            }
            return try {
                if (schemaBean.schemaType == SCHEMA_TYPE_STRING) {
                    val jsonObject = JSONObject()
                    jsonObject.put(schemaBean.id, valueOfDp)
                    L.i(TAG, "str generateDps:$jsonObject")
                    jsonObject.toString()
                } else {
                    val jsonObject = com.alibaba.fastjson.JSONObject()
                    jsonObject.put(schemaBean.id, valueOfDp)
                    L.i(TAG, "oth generateDps:$jsonObject")
                    jsonObject.toString()
                }
            } catch (e: JSONException) {
                null
            }
        }
        return null
    }

    /**
     * By default this removes this helper's own listener. Only the first weak entry whose referent
     * equals the listener is removed. A missing device entry or a null listener does nothing.
     */
    private fun destroyDevListener(devListener: IDevListener? = mThingDeviceListener) {
        if (TextUtils.isEmpty(mDevId) || null == devListener) {
            return
        }
        val mapWeakRef = SafeDevListenerManager.InstanceHolder.INSTANCE.devices[mDevId] ?: return
        mapWeakRef.listeners.find { it.get() == devListener }?.apply {
            mapWeakRef.listeners.remove(this)
        }
    }

    /**
     * Returns null for empty or unsupported codes before delegating.
     */
    override fun <T> getCurrentValue(dpCode: String?, tClass: Class<T>): T? {
        if(dpCode.isNullOrEmpty() || !querySupportByDPCode(dpCode)) {
            return null
        }
        return DpStaticHelper.getCurrentValue(mDevId, dpCode, tClass)
    }

    /**
     * Sends a fetch request and ignores its result callbacks.
     */
    override fun getCurrentValueFromDevice(dpCode: String?) {
        if(dpCode.isNullOrEmpty() || !querySupportByDPCode(dpCode)) {
            return
        }
        val dpId = getDPIdByCode(dpCode)
        mThingDevice.getDp(dpId, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
            }

            override fun onSuccess() {
            }
        })
    }

    /**
     * Gives the first schema match, or null when the device bean is absent.
     */
    override fun getDPCodeById(dpId: String?): String? {
        return getDeviceBean()?.schemaMap?.values?.firstOrNull { it.id == dpId }?.code
    }

    override fun getDPIdByCode(dpCode: String?): String? {
        return getDeviceBean()?.schemaMap?.values?.firstOrNull { it.code == dpCode }?.id
    }

    /**
     * Defaults: scale 0, limits 0, step 1, and defaultValue for a null or empty unit, whenever no
     * value schema is available.
     */
    override fun getDPScale(dpCode: String?): Int {
        return getSchemaProperty(dpCode, ValueSchemaBean::class.java)?.scale ?: 0
    }

    override fun getDpLimitValue(dpCode: String?, minvalue: Boolean): Int {
        val schemaProperty = getSchemaProperty(dpCode, ValueSchemaBean::class.java) ?: return 0
        if (minvalue) {
            return schemaProperty.min;
        }
        return schemaProperty.max
    }

    override fun getDpStep(dpCode: String?): Int {
        return getSchemaProperty(dpCode, ValueSchemaBean::class.java)?.step ?: 1
    }

    override fun getDpUnit(dpCode: String?, defaultValue: String): String {
        val schemaProperty = getSchemaProperty(dpCode, ValueSchemaBean::class.java) ?: return defaultValue
        return schemaProperty.unit.let { if (it.isNullOrEmpty()) defaultValue else it }
    }

    override fun <T> getSchemaProperty(dpCode: String?, tClass: Class<T>): T? {
        if(dpCode.isNullOrEmpty() || !querySupportByDPCode(dpCode)) {
            return null
        }
        return DpStaticHelper.getSchemaProperty(mDevId, dpCode, tClass)
    }

    override fun <T> parseObject(dpCode: String?, dpValueAny: Any?, tClass: Class<T>): T? {
        return DpStaticHelper.parseObject(mDevId, dpCode, dpValueAny, tClass)
    }

    /**
     * Sub-device filtering applies only when the parent category matches and sub_dp_report is
     * itself supported. The report DP is excluded so its own lookup in isNvrSubReport does not
     * loop.
     */
    override fun querySupportByDPCode(dpCode: String?) : Boolean {
        var isSupport = isDPSupport(dpCode)
        //nvr子设备还需按sub_dp_report判断
        if(isSupport && isNvrSubDevice(getDeviceBean()) && isDPSupport(DP_NVR_SUB_DP_REPORT) && dpCode != DP_NVR_SUB_DP_REPORT) {
            isSupport = isNvrSubReport(dpCode)
        }
        return isSupport
    }

    /**
     * Stops at the first unsupported code. An empty argument list returns true.
     */
    override fun querySupportByDPCodes(vararg dpCode: String): Boolean {
        for (code in dpCode) {
            if (!querySupportByDPCode(code)) {
                return false
            }
        }
        return true
    }

    /**
     * Like addDevListener, this goes through the lazy set, so the first call also registers the
     * device listener. A null or unknown listener is ignored, and the set stores each listener
     * only once.
     */
    override fun removeDevListener(listener: OnDeviceChangedListener?) {
        listener?.let { mOnDeviceChangedListeners.remove(it) }
    }
}
