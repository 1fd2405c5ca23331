/*
 * Interface that a map address-search screen implements so that search results, history records, a
 * chosen address and a failed selection can be pushed to it.
 */
package com.calverex.smart.map.mvp.view

import com.calverex.smart.map.bean.ThingSearchAddressResult

interface IMapSearchAddressView {

    fun updateHistoryRecordsData(historyRecords: List<ThingSearchAddressResult>, enabledHeader: Boolean)

    fun showSelectAddressFailure()

    fun updateSearchResultsData(searchResults: List<ThingSearchAddressResult>, enabledHeader: Boolean)

    fun onSelectAddress(address: ThingSearchAddressResult)
}
