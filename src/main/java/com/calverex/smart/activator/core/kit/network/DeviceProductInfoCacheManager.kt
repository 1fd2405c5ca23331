/*
 * Keeps fetched product info in one in-memory map shared by all callers, keyed by product id, or
 * by product id plus the mac text when the id starts with "key". Readers must build the same key,
 * and clearCache empties everything.
 */
package com.calverex.smart.activator.core.kit.network

import android.text.TextUtils
import com.calverex.smart.activator.network.request.api.bean.ProductInfoBean

internal object DeviceProductInfoCacheManager {

    private val mProductInfoCacheMap: MutableMap<String, ProductInfoBean> =  mutableMapOf()

    fun getProductInfoByCache(productId: String?): ProductInfoBean? {
        return if (TextUtils.isEmpty(productId)) null else mProductInfoCacheMap[productId]
    }

    fun clearCache() {
        mProductInfoCacheMap.clear()
    }

    fun setProductInfo(productId: String?, mac: String?, productInfo: ProductInfoBean) {
        if (TextUtils.isEmpty(productId)) {
            return
        }
        var key = productId
        // ids starting with "key" are only unique together with the device address
        if ((productId ?: "").startsWith("key")) {
            // For example, "key1" with mac "AA" is stored under "key1AA".
            key += mac
        }
        mProductInfoCacheMap[key ?: ""] = productInfo
    }
}
