/*
 * Wraps the activator network service obtained from MicroServiceManager and adapts its replies for
 * callers. The GPRS, virtual and ThingLink bind methods share one path: a non-empty JSON reply is
 * parsed for its "devId" string, which goes to the caller's onSuccess, while an empty or
 * unparseable reply, or a server failure, goes to onFailure. NB and GPRS binds also send the
 * current time zone. Product info is served from DeviceProductInfoCacheManager when possible, and
 * network results are written back to it.
 */
package com.calverex.smart.activator.core.kit.network

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.utils.TimeZoneUtil
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.network.request.api.AbsActivatorNetworkRequest
import com.calverex.smart.activator.network.request.api.bean.ProductInfoBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.sdk.bean.DeviceBean
import org.json.JSONObject

class ThingDeviceActivatorBusiness : Business() {

    /**
     * Resolved once per instance by interface name; if the lookup returns null, the non-null cast
     * throws while the object is being built.
     */
    private val mNetworkService: AbsActivatorNetworkRequest = MicroServiceManager.getInstance().findServiceByInterface<AbsActivatorNetworkRequest>(
        AbsActivatorNetworkRequest::class.java.name
    ) as AbsActivatorNetworkRequest

    fun bindNbDevice(
        uuid: String?,
        relationId: Long,
        listener: ResultListener<DeviceBean>?
    ) {
        // Unlike the other bind methods, the NB result goes straight to the caller's listener with
        // no devId extraction.
        mNetworkService.bindNbDevice(uuid, TimeZoneUtil.getTimeZone(), relationId, listener)
    }

    fun bindGprsDevice(
        relationId: Long,
        uuid: String?,
        devId: String?,
        listener: ResultListener<String>?
    ) {
        // The time zone is inserted between uuid and devId in the request.
        mNetworkService.bindGprsDevice(
            relationId,
            uuid,
            TimeZoneUtil.getTimeZone(),
            devId,
            object : ResultListener<String> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: String?,
                    apiName: String?
                ) {
                    // A null or empty body is treated as failure, and the raw string is handed
                    // back as the failure result.
                    if (TextUtils.isEmpty(bizResult)) {
                        listener?.onFailure(bizResponse, bizResult, apiName)
                        return
                    }
                    try {
                        // For a body like {"devId":"abc"} the caller receives "abc"; malformed
                        // JSON or a missing devId throws here and is reported as failure with the
                        // raw body.
                        val jsonObject = JSONObject(bizResult)
                        val deviceId = jsonObject.getString("devId")
                        listener?.onSuccess(bizResponse, deviceId, apiName)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        listener?.onFailure(bizResponse, bizResult, apiName)
                    }
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: String?,
                    apiName: String?
                ) {
                    // Server failures are forwarded unchanged.
                    listener?.onFailure(bizResponse, bizResult, apiName)
                }

            })
    }

    fun bindVirtualDevice(
        relationId: Long,
        productId: String?,
        token: String?,
        listener: ResultListener<String>?
    ) {
        // Same reply handling as bindGprsDevice, but the request carries product id and token and
        // no time zone.
        mNetworkService.bindVirtualDevice(relationId, productId, token,
            object : ResultListener<String> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: String?,
                    apiName: String?
                ) {
                    if(TextUtils.isEmpty(bizResult)) {
                        listener?.onFailure(bizResponse, bizResult, apiName)
                        return
                    }
                    try {
                        val jsonObject = JSONObject(bizResult)
                        val deviceId = jsonObject.getString("devId")
                        listener?.onSuccess(bizResponse, deviceId, apiName)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        listener?.onFailure(bizResponse, bizResult, apiName)
                    }
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: String?,
                    apiName: String?
                ) {
                    listener?.onFailure(bizResponse, bizResult, apiName)
                }

            })
    }

    fun bindThingLinkDevice(
        relationId: Long,
        uuid: String?,
        groupType: String?,
        listener: ResultListener<String>?
    ) {
        // Sends groupType with the uuid and no time zone; reply handling matches bindGprsDevice.
        mNetworkService.bindThingLinkDevice(relationId, uuid, groupType,
            object : ResultListener<String> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: String?,
                    apiName: String?
                ) {
                    if (TextUtils.isEmpty(bizResult)) {
                        listener?.onFailure(bizResponse, bizResult, apiName)
                        return;
                    }
                    try {
                        val jsonObject = JSONObject(bizResult)
                        val deviceId = jsonObject.getString("devId")
                        listener?.onSuccess(bizResponse, deviceId, apiName)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        listener?.onFailure(bizResponse, bizResult, apiName)
                    }
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: String?,
                    apiName: String?
                ) {
                    listener?.onFailure(bizResponse, bizResult, apiName)
                }

            })
    }

    fun resetDevice(tokens: List<String>?, devIds: List<String>?) {
        // Callers get no result: neither outcome of the reset request is forwarded.
        mNetworkService.resetDevice(tokens, devIds, object : ResultListener<String> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: String?,
                apiName: String?
            ) {
                // 无需处理逻辑
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: String?,
                apiName: String?
            ) {
                // 无需处理逻辑
            }

        })
    }

    /**
     * With useCached false the network is always queried, yet a successful reply still refreshes
     * the cache.
     */
    fun getProductInfo(
        productId: String?,
        uuid: String?,
        mac: String?,
        useCached: Boolean = true,
        listener: ResultListener<ProductInfoBean>
    ) {
        // uuid + mac acts as the device address for the cache, so for "key" ids the key is
        // productId+uuid+mac; for example "key1", "u1" and "m1" give "key1u1m1". On a hit the
        // listener has already been called and no request is sent.
        if (useCached && getCacheByProductId(productId, uuid + mac, listener)) return
        mNetworkService.getProductInfo(productId, uuid, mac,
            object : ResultListener<ProductInfoBean> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ProductInfoBean?,
                    apiName: String?
                ) {
                    listener.onFailure(bizResponse, bizResult, apiName)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ProductInfoBean?,
                    apiName: String?
                ) {
                    // If the reply body is null, nothing is cached and the listener is not called
                    // at all.
                    bizResult?.let {
                        // 存入缓存
                        DeviceProductInfoCacheManager.setProductInfo(productId, uuid + mac, it)
                        listener.onSuccess(bizResponse, bizResult, apiName)
                    }
                }

            })
    }

    private fun getCacheByProductId(
        productId: String?,
        mac: String,
        listener: ResultListener<ProductInfoBean>
    ): Boolean {
        // Returning false sends the caller on to the network request.
        if (TextUtils.isEmpty(productId)) {
            return false
        }
        val productInfo = DeviceProductInfoCacheManager.getProductInfoByCache(
            if(productId!!.startsWith("key")) {
                productId + mac
            } else {
                productId
            }
        )
        productInfo?.let {
            logd("getCacheByProductId --- name = ${it.name}")
            // A hit is reported at once, inside this call, with a fresh BusinessResponse and a
            // fixed API name.
            listener.onSuccess(BusinessResponse(), it, "thing.m.product.guide.get")
            return true
        }
        return false
    }
}
