package com.calverex.smart.camera.ipccamerasdk.dp

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.common.utils.HexUtil
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.camera.utils.chaos.L
import com.calverex.smart.sdk.bean.DeviceBean

import kotlin.jvm.JvmStatic

object DpStaticHelper {

    /**
     * Each call looks the device up again, so values always reflect the current cache, with no
     * copy kept here.
     */
    private fun getDeviceBean(devId: String?): DeviceBean? = ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(devId)

    private fun getSchemaBean(devId: String?, dpCode: String?): SchemaBean? {
        // Looks a schema up by its code or its id (the app names some dps by id); the first match
        // wins, and null is returned when the device or schema map is missing.
        return getDeviceBean(devId)?.schemaMap?.values?.find { schemaBean ->
            schemaBean.code == dpCode || schemaBean.id == dpCode
        }
    }

    /**
     * Static currentValue query
     * @param devId  device id which mapped to dp
     * @param dpCode dp code of thing device
     * @param tClass target object.class
     * @return the current value of [dpCode] or null if fails
     */
    @JvmStatic
    fun <T> getCurrentValue(devId: String?, dpCode: String?, tClass: Class<T>): T? {
        // Checking support first returns null early when the device has no such dp.
        if (dpCode.isNullOrEmpty()) return null
        if (!isDPSupport(devId, dpCode)) return null
        val schemaBean = getSchemaBean(devId, dpCode) ?: return null
        val dps = getDeviceBean(devId)?.dps ?: return null
        // Device dps are keyed by schema id, so the code is first turned into an id through the
        // schema.
        return parseObject(devId, dpCode, dps[schemaBean.id], tClass)
    }

    @JvmStatic
    fun <T> getSchemaProperty(devId: String?, dpCode: String?, tClass: Class<T>): T? {
        if (dpCode.isNullOrEmpty()) return null
        if (!isDPSupport(devId, dpCode)) return null

        return getSchemaBean(devId, dpCode)?.property?.let {
            try {
                // A schema property that fails to parse yields null rather than an exception.
                val obj = JSON.parseObject(it, tClass)
                L.i("DpHelper", "getSchemaProperty:$obj")
                obj
            } catch (e: Exception) {
                L.e("DpHelper", "getSchemaProperty Json parsing failed")
                e.printStackTrace()
                null
            }
        }
    }

    @JvmStatic
    fun isDPSupport(devId: String?, dpCode: String?): Boolean {
        dpCode ?: return false
        return getSchemaBean(devId, dpCode) != null
    }

    @JvmStatic
    fun <T> parseObject(devId: String?, dpCode: String?, dpValueAny: Any?, tClass: Class<T>): T? {
        dpValueAny ?: return null
        if (dpCode.isNullOrEmpty()) return null

        var dpValue = dpValueAny
        if (!isDPSupport(devId, dpCode)) return null
        val schemaBean = getSchemaBean(devId, dpCode)
        //Check whether the data type is binary, and if so, you need to perform a hexadecimal conversion
        if (schemaBean?.type == "raw") {
            HexUtil.hexStringToBytes(dpValue.toString())?.apply {
                dpValue = String(this)
            }
        }
        return try {
            // String targets skip JSON, so a plain text value is never parsed as JSON.
            if (tClass == String::class.java) {
                L.i("DpHelper", "$dpCode getCurrentValue:$dpValue")
                dpValue.toString() as T?
            } else {
                val obj = JSON.parseObject(
                    dpValue.toString(),
                    tClass
                )
                L.i("DpHelper", "$dpCode getCurrentValue:$obj")
                obj
            }
        } catch (e: Exception) {
            L.e(
                "DpHelper",
                "$dpCode getCurrentValue Json parsing failed, error json:\n$dpValue"
            )
            e.printStackTrace()
            null
        }
    }

}
