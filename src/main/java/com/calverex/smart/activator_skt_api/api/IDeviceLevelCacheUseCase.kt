package com.calverex.smart.activator_skt_api.api

import com.calverex.smart.activator.network.request.api.bean.CategoryLevelOneBean
import com.calverex.smart.activator.network.request.api.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.network.request.api.bean.CategoryLevelTwoBean

/**
 * Cache contract for three-level device category data and for single cable and Wi-Fi gateway
 * entries. The getters come in two families, getCache* and getMemoryCache*, which take the same
 * keys. Only gateway configure info and the two gateway entries have setters. cleanMemoryCache
 * sits beside the memory-cache getters.
 */
interface IDeviceLevelCacheUseCase {

    fun getCacheFirstData(): MutableList<CategoryLevelOneBean>

    fun setCacheGatewayConfigureInfoData(data: List<CategoryLevelThirdBean>)

    /**
     * The return type is nullable, unlike the first- and second-level list getters, so callers
     * must handle an absent cache.
     */
    fun getCacheGatewayConfigureInfoData(): MutableList<CategoryLevelThirdBean>?

    fun getCacheSecondData(levelCode: String, type: Int): MutableList<CategoryLevelTwoBean>

    /**
     * Third-level detail is keyed by the pair bizType and bizValue. The result is nullable, so
     * callers need a fallback.
     */
    fun getCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean?

    fun getCacheCableGatewayData(): CategoryLevelThirdBean?

    fun setCacheCableGatewayData(bean: CategoryLevelThirdBean)

    fun getCacheWifiGatewayData(): CategoryLevelThirdBean?

    fun setCacheWifiGatewayData(bean: CategoryLevelThirdBean)

    fun getMemoryCacheFirstData(): MutableList<CategoryLevelOneBean>

    /**
     * Same keys and return type as getCacheSecondData, so callers can switch between the two
     * families without changing arguments.
     */
    fun getMemoryCacheSecondData(levelCode: String, type: Int): MutableList<CategoryLevelTwoBean>

    fun getMemoryCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean?

    fun getMemoryCacheCableGatewayData(): CategoryLevelThirdBean?

    fun getMemoryCacheWifiGatewayData(): CategoryLevelThirdBean?

    fun cleanMemoryCache()
}
