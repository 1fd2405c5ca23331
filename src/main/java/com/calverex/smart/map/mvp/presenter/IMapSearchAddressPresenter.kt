/*
 * Defines what the screen can ask for and the message codes a model posts back;
 * MapSearchAddressPresenter.handleMessage dispatches on these codes, so each value must stay
 * distinct and match what the model sends.
 */
package com.calverex.smart.map.mvp.presenter

import com.calverex.smart.map.bean.ThingSearchAddressResult

interface IMapSearchAddressPresenter {
    fun getHistoryRecords(isRefresh: Boolean)
    fun clearHistoryRecords()
    fun addHistoryRecord(result: ThingSearchAddressResult)
    fun search(keyword: String, city: String?)
    fun loadMoreSearchResults()
    fun getSelectedAddressDetail(address: ThingSearchAddressResult)

    companion object {
        const val MSG_WHAT_HISTORY_RECORDS_GET = 1
        const val MSG_WHAT_HISTORY_RECORDS_CLEARED = 2
        const val MSG_WHAT_HISTORY_RECORDS_ADDED = 3
        const val MSG_WHAT_SEARCH_RESULT = 4
        const val MSG_WHAT_GET_SELECTED_PLACE_DETAIL_SUCCESS = 5
        const val MSG_WHAT_GET_SELECTED_PLACE_DETAIL_FAILURE = 6
    }
}
