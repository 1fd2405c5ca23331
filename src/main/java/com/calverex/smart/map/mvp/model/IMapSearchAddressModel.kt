/*
 * Search model operations used by the presenter; none return a value, and results come back later
 * as handler messages.
 */
package com.calverex.smart.map.mvp.model

import com.calverex.smart.android.mvp.model.IModel
import com.calverex.smart.map.bean.ThingSearchAddressResult

interface IMapSearchAddressModel : IModel {
    fun getHistoryRecords()
    fun clearHistoryRecords()
    fun addHistoryRecord(result: ThingSearchAddressResult)
    fun search(keyword: String, city: String? = null)
    fun getPlaceDetail(address: ThingSearchAddressResult)
}
