/*
 * Connects the address search screen to a map provider's search model: view requests go to the
 * model, whose asynchronous results come back as handler messages to handleMessage and are then
 * shown on the view. It keeps two in-memory lists, saved history and the latest search results,
 * each with its own page count and current page. It reveals each list ten items at a time, passing
 * a growing prefix plus a flag saying whether more remains. When no model can be obtained, all
 * model calls do nothing.
 */
package com.calverex.smart.map.mvp.presenter

import android.content.Context
import android.os.Message
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.map.AbsAmapService
import com.calverex.smart.map.AbsGoogleMapService
import com.calverex.smart.map.bean.ThingSearchAddressResult
import com.calverex.smart.map.mvp.model.IMapSearchAddressModel
import com.calverex.smart.map.mvp.view.IMapSearchAddressView
import com.calverex.smart.sdk.ThingBaseSdk

class MapSearchAddressPresenter(
    private val context: Context,
    private val view: IMapSearchAddressView
) : BasePresenter(context), IMapSearchAddressPresenter {

    companion object {
        private const val TAG = "MapSearchAddressPresenter"
        private const val DEFAULT_PAGE_SIZE = 10
    }

    /**
     * Decided once, on first use: a foreign account uses the Google map service, and otherwise the
     * Amap service is used, falling back to the Google one when Amap is not registered. The result
     * is null when neither service exists or the service returns no model.
     */
    private val searchModel by lazy {
        if (ThingBaseSdk.isForeignAccount()) {
            L.d(TAG, "Foreign account, get foreign search model")
            getForeignSearchModel()
        } else {
            L.d(TAG, "Domestic account, get domestic search model")
            getDomesticSearchModel()
        }
    }

    private fun getForeignSearchModel() : IMapSearchAddressModel? {
        val mapService = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsGoogleMapService>(AbsGoogleMapService::class.java.name)
        L.d(TAG, if (null == mapService) "no google map service" else "got google map service")
        return (mapService?.getMapSearchAddressModel(context, mHandler))
            .also {
                L.d(TAG, if (null == it) "Foreign search model no" else "Foreign search model yes")
            }
    }

    private fun getDomesticSearchModel(): IMapSearchAddressModel? {
        val mapService = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsAmapService>(AbsAmapService::class.java.name)
        return (if (null == mapService) {
            L.d(TAG, "Amap map service no, try getting foreign search model")
            getForeignSearchModel()
        } else {
            L.d(TAG, "Amap map service yes")
            mapService.getMapSearchAddressModel(context, mHandler)
        })
            .also {
                L.d(TAG, if (null == it) "Domestic search model no" else "Domestic search model yes")
            }

    }

    /**
     * historyRecordsData holds the full list; historyRecordsPageNum is its total page count and
     * historyRecordsCurrentPage the last page revealed. The search result fields below follow the
     * same scheme.
     */
    private val historyRecordsData = mutableListOf<ThingSearchAddressResult>()
    private val historyRecordsPageSize = DEFAULT_PAGE_SIZE
    private var historyRecordsPageNum = 0
    private var historyRecordsCurrentPage = 0

    private val searchResultsData = mutableListOf<ThingSearchAddressResult>()
    private val searchResultsPageSize = DEFAULT_PAGE_SIZE
    private var searchResultsPageNum = 0
    private var searchResultsCurrentPage = 0

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            IMapSearchAddressPresenter.MSG_WHAT_HISTORY_RECORDS_GET,
            IMapSearchAddressPresenter.MSG_WHAT_HISTORY_RECORDS_ADDED -> {
                // History GET and ADDED both carry the complete stored list in Result.obj, so the
                // local copy is replaced, not merged.
                val address = msg.obj as Result<List<ThingSearchAddressResult>>
                handleHistoryRecordData(address.obj)
            }
            IMapSearchAddressPresenter.MSG_WHAT_HISTORY_RECORDS_CLEARED -> {
                handleHistoryRecordData(null)
            }
            IMapSearchAddressPresenter.MSG_WHAT_SEARCH_RESULT -> {
                handleSearchResultData((msg.obj as Result<List<ThingSearchAddressResult>>).obj)
            }
            IMapSearchAddressPresenter.MSG_WHAT_GET_SELECTED_PLACE_DETAIL_SUCCESS -> {
                view.onSelectAddress((msg.obj as Result<*>).obj as ThingSearchAddressResult)
            }
            IMapSearchAddressPresenter.MSG_WHAT_GET_SELECTED_PLACE_DETAIL_FAILURE -> {
                view.showSelectAddressFailure()
            }
        }
        // Every message, handled or not, is still passed on to the base presenter.
        return super.handleMessage(msg)
    }

    private fun handleSearchResultData(data: List<ThingSearchAddressResult>?) {
        searchResultsData.clear()
        searchResultsData.addAll(data ?: emptyList())
        // Ceiling division, for example 23 results give 2 + 1 = 3 pages, 20 give 2 and none give
        // 0.
        searchResultsPageNum = (searchResultsData.size / searchResultsPageSize) +
                (if (searchResultsData.size % searchResultsPageSize == 0) 0 else 1)

        setSearchResultsDataToView(1)
    }

    private fun setSearchResultsDataToView(page: Int) {
        // Shows a prefix, not one page: for 23 results, page 1 gives the first 10 with more shown,
        // page 2 the first 20, and page 3 (count 30) the whole list with no more.
        val count = page * searchResultsPageSize
        if (count >= searchResultsData.size) {
            val isShowMore = false
            view.updateSearchResultsData(searchResultsData, isShowMore)
        } else {
            val isShowMore = true
            view.updateSearchResultsData(searchResultsData.subList(0, count), isShowMore)
        }
        // The current page only advances while it is within the page count, so further load-more
        // calls past the end keep showing the full list.
        if (page <= searchResultsPageNum) {
            searchResultsCurrentPage = page
        }
    }

    private fun handleHistoryRecordData(data: List<ThingSearchAddressResult>?) {
        historyRecordsData.clear()
        historyRecordsData.addAll(data ?: emptyList())
        historyRecordsPageNum = (historyRecordsData.size / historyRecordsPageSize) +
                (if (historyRecordsData.size % historyRecordsPageSize == 0) 0 else 1)

        setHistoryRecordsDataToView(1)
    }

    /**
     * A refresh reloads from storage asynchronously, and the reply resets to page 1; otherwise one
     * more page of the cached list is revealed.
     */
    override fun getHistoryRecords(isRefresh: Boolean) {
        if (isRefresh) {
            searchModel?.getHistoryRecords()
        } else {
            setHistoryRecordsDataToView(historyRecordsCurrentPage + 1)
        }
    }

    private fun setHistoryRecordsDataToView(page: Int) {
        val count = page * historyRecordsPageSize
        if (count >= historyRecordsData.size) {
            val isShowMore = false
            view.updateHistoryRecordsData(historyRecordsData, isShowMore)
        } else {
            val isShowMore = true
            view.updateHistoryRecordsData(historyRecordsData.subList(0, count), isShowMore)
        }
        if (page <= historyRecordsPageNum) {
            historyRecordsCurrentPage = page
        }
    }

    override fun clearHistoryRecords() {
        searchModel?.clearHistoryRecords()
    }

    override fun addHistoryRecord(result: ThingSearchAddressResult) {
        searchModel?.addHistoryRecord(result)
    }

    override fun search(keyword: String, city: String?) {
        // An empty keyword clears the search results and shows history from page one without
        // querying the model; a real query's results arrive later as MSG_WHAT_SEARCH_RESULT.
        if (keyword.isEmpty()) {
            handleSearchResultData(null)
            setHistoryRecordsDataToView(1)
        } else {
            searchModel?.search(keyword, city)
        }
    }

    override fun loadMoreSearchResults() {
        setSearchResultsDataToView(searchResultsCurrentPage + 1)
    }

    override fun getSelectedAddressDetail(address: ThingSearchAddressResult) {
        // The outcome arrives as the detail success or failure message.
        searchModel?.getPlaceDetail(address)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because searchModel is lazy, reading it here creates the model if it was never used
        // before.
        searchModel?.onDestroy()
    }

}
