/*
 * Relays device events from the SDK into a DpHelper and completes its pending dp publish and query
 * requests. Each dp id in an update is resolved to a code, and the first matching publish item and
 * query item are removed and resolved. Then every registered device-change listener is told about
 * that dp.
 */
package com.calverex.smart.camera.ipccamerasdk.dp

import com.calverex.smart.camera.middleware.LogHelper
import com.calverex.smart.camera.utils.chaos.JsonUtil
import com.calverex.smart.camera.utils.chaos.L
import com.calverex.smart.sdk.api.IDevListener

import org.json.JSONException

class DeviceUpdateListener(@JvmField val helper: DpHelper) : IDevListener {
    override fun onDpUpdate(devId: String?, dpStr: String?) {
        // Only dp updates are filtered by device id; the other callbacks forward every event.
        if (helper.mDevId != devId) return
        var map: Map<String, Any?> = emptyMap()
        try {
            // Malformed JSON leaves the map empty, so nothing is completed or forwarded.
            map = JsonUtil.toMap(dpStr)
        } catch (e: JSONException) {
            L.d(DpHelper.TAG, e.toString())
        }
        // one update may carry several dps
        for (dpId in map.keys) {
            val dpCode = helper.getDPCodeById(dpId)
            // publish logic
            if (!dpCode.isNullOrEmpty()) {
                // Only the first item with this key is removed, so duplicate requests wait for
                // later updates.
                helper.mDPPublishCallManager.items.find { item ->
                    item.key == dpCode
                }?.also { callItem ->
                    helper.mDPPublishCallManager.items.remove(callItem)
                    // A timestamp of 0 means no deadline. If the timestamp is 1000 and the update
                    // arrives at 11500, the gap is 10500, above 10000, so the item is dropped with
                    // only a log line.
                    if (callItem.timestamp == 0L || System.currentTimeMillis() - callItem.timestamp <= 10000L) {
                        callItem.resultCallback?.onSuccess()
                        LogHelper.logConcat(StringBuilder(),callItem.key, " onPublishDpsSuccess", "DPPublishCallManager")
                    } else {
                        L.i(
                            "DPPublishCallManager",
                            "${callItem.key} onPublishDpsSuccess time out:${System.currentTimeMillis() - callItem.timestamp}"
                        )
                    }
                }
            }

            // query logic
            val dpValue = map[dpId]
            if (!dpCode.isNullOrEmpty()) {
                helper.mDpQueryManager.items.find { item ->
                    item.key == dpCode
                }?.also { queryItem ->
                    helper.mDpQueryManager.items.remove(queryItem)
                    // While the item is still marked running, the handler is skipped and only a
                    // timeout is logged.
                    if (!queryItem.isRunning) {
                        queryItem.successHandler?.invoke(queryItem.key, dpValue)
                        LogHelper.logConcat(StringBuilder(),queryItem.key, " onQueryDpSuccess", "DpQueryManager")
                    } else {
                        LogHelper.logConcat(StringBuilder(),queryItem.key, " onQueryDpSuccess time out", "DpQueryManager")
                    }

                    // The item's worker is cancelled and its state reset in both branches.
                    queryItem.worker?.cancel()
                    queryItem.worker = null
                    queryItem.isRunning = false
                }
            }
            // This runs for each dp even when its code is null or empty.
            helper.mOnDeviceChangedListeners.forEach { listener ->
                listener.onDeviceDpUpdate(dpCode)
            }
        }
    }

    override fun onRemoved(devId: String?) {
        helper.mOnDeviceChangedListeners.forEach { listener ->
            listener.onDeviceRemoved()
        }
    }

    override fun onStatusChanged(devId: String?, isOnline: Boolean) {
        helper.mOnDeviceChangedListeners.forEach { listener ->
            listener.onDeviceStatusChanged(isOnline)
        }
    }

    override fun onNetworkStatusChanged(devId: String?, status: Boolean) {
        helper.mOnDeviceChangedListeners.forEach { listener ->
            listener.onDeviceNetworkStatusChanged(status)
        }
    }

    override fun onDevInfoUpdate(devId: String?) {
        helper.mOnDeviceChangedListeners.forEach { listener ->
            listener.onDeviceInfoUpdate()
        }
    }
}
