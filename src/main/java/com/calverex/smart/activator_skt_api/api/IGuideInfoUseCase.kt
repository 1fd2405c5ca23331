package com.calverex.smart.activator_skt_api.api

import com.calverex.smart.activator.network.request.api.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.network.request.api.bean.ThingGuideInfoBean
import com.calverex.smart.activator.network.request.api.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator_skt_api.callback.IResultResponse

/**
 * Contract for loading setup guide information asynchronously. It can be keyed by an integer type,
 * a product id or a gateway id, and results go through IResultResponse.
 */
interface IGuideInfoUseCase {

    fun getGuideInfo(
        type: Int,
        resultListener: IResultResponse<ThingGuideInfoBean>,
    )

    fun getGuideInfoByPid(
        pid: String,
        resultListener: IResultResponse<ThingPidGuideInfoBean>,
    )

    /**
     * Unlike the other two methods, this yields a list of third-level category entries instead of
     * a guide bean.
     */
    fun getGuideInfoByGwId(gwId: String, resultListener: IResultResponse<ArrayList<CategoryLevelThirdBean>>)
}
