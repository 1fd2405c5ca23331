package com.calverex.smart.activator_skt_api.api

import com.calverex.smart.activator.network.request.api.bean.CategoryLevelOneBean
import com.calverex.smart.activator.network.request.api.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.network.request.api.bean.CategoryLevelTwoBean
import com.calverex.smart.activator.network.request.api.bean.CategoryResultBean
import com.calverex.smart.activator.network.request.api.bean.LinkModeMiniProgramBean
import com.calverex.smart.activator_skt_api.callback.IResultResponse

/**
 * Asynchronous contract for loading device category data level by level. The second level is
 * looked up by level code and type, and third-level detail by bizType and bizValue. Gateway
 * configure info, default lists and mini-program paths are also loaded here. Results and errors
 * arrive through IResultResponse. The keys match the IDeviceLevelCacheUseCase getters, so fetched
 * and cached data are addressed the same way.
 */
interface IDeviceLevelUsecase {

    fun getDeviceLevelFirstData(resultListener: IResultResponse<List<CategoryLevelOneBean>>)

    /**
     * This yields an ArrayList, which fits the List taken by setCacheGatewayConfigureInfoData.
     */
    fun requestGatewayConfigureInfoData(resultListener: IResultResponse<ArrayList<CategoryLevelThirdBean>>)

    fun getDeviceLevelSecondData(levelCode: String, type: Int, resultListener: IResultResponse<List<CategoryLevelTwoBean>>)

    /**
     * Takes both a gateway id and a product id, and returns a list of third-level entries rather
     * than one detail bean.
     */
    fun requestCategoryLevelThirdBean(gwId: String, pId: String, resultListener: IResultResponse<ArrayList<CategoryLevelThirdBean>>)

    fun getDeviceLevelThirdDetailData(bizType: Int, bizValue: String, resultListener: IResultResponse<CategoryLevelThirdBean>)

    fun getDeafultDeviceListData(resultListener: IResultResponse<CategoryResultBean>)

    fun getMiniProgramPathByPid(productId: String,resultListener: IResultResponse<ArrayList<LinkModeMiniProgramBean>>)

}
