/*
 * Keeps the address search history as one JSON array string in a secure shared preference and does
 * every read and write on the io thread pool. Each outcome reaches the presenter through
 * resultSuccess, tagged with a message code from IMapSearchAddressPresenter. Reads and updates
 * both start from parseHistoryRecords, so a missing or unparseable value counts as an empty
 * history. Subclasses supply search and place detail lookup.
 */
package com.calverex.smart.map.mvp.model

import android.content.Context
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.sec.storage.ThingSecuritySharePreference
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.map.bean.ThingSearchAddressResult
import com.calverex.smart.map.mvp.presenter.IMapSearchAddressPresenter

/**
 * Base地图地址搜索 Model
 */
abstract class BaseMapSearchAddressModel(
    ctx: Context,
    handler: SafeHandler
) : BaseModel(ctx, handler), IMapSearchAddressModel {

    companion object {
        private const val TAG = "BaseMapSearchAddressModel"
        private const val HISTORY_SP_NAME = "map_search_address_history"
        private const val HISTORY_SP_KEY = "records"
    }

    /**
     * Created on first access, which always happens on an io thread because every use sits inside
     * ThreadEnv.io().execute.
     */
    private val sp by lazy {
        ThingSecuritySharePreference(ctx, HISTORY_SP_NAME)
    }

    override fun getHistoryRecords() {
        ThreadEnv.io().execute {
            val records = parseHistoryRecords()
            resultSuccess(IMapSearchAddressPresenter.MSG_WHAT_HISTORY_RECORDS_GET, records)
        }
    }

    private fun parseHistoryRecords(): MutableList<ThingSearchAddressResult> {
        val records = mutableListOf<ThingSearchAddressResult>()
        val strJson = sp.getStringValue(HISTORY_SP_KEY, "")
        try {
            val historyRecords = JSON.parseArray(strJson, ThingSearchAddressResult::class.java)
            // parseArray can return null, in which case the list stays empty.
            historyRecords?.let {
                records.addAll(it)
            }
        } catch (throwable: Throwable) {
            L.d(TAG, "在解析搜索记录时，json 字符串反序列化为数组时发生异常：${throwable.localizedMessage}", throwable)
        }
        return records
    }

    override fun clearHistoryRecords() {
        ThreadEnv.io().execute {
            sp.clear()
            // The presenter gets a null payload here and shows an empty history.
            resultSuccess(IMapSearchAddressPresenter.MSG_WHAT_HISTORY_RECORDS_CLEARED, null)
        }
    }

    override fun addHistoryRecord(result: ThingSearchAddressResult) {
        ThreadEnv.io().execute {
            val records = parseHistoryRecords()
            // Drops any earlier entry with the same name, address, latitude and longitude, so
            // saving a place again moves it to the front instead of duplicating it; the list is
            // kept newest first.
            records.removeAll {
                it.name == result.name &&
                        it.address == result.address &&
                        it.latitude == result.latitude &&
                        it.longitude == result.longitude
            }
            records.add(0, result)
            // The whole updated list is written back and also sent to the presenter, which shows
            // it again from page one.
            sp.putStringValue(HISTORY_SP_KEY, JSON.toJSONString(records))
            resultSuccess(IMapSearchAddressPresenter.MSG_WHAT_HISTORY_RECORDS_ADDED, records)
        }
    }
}
