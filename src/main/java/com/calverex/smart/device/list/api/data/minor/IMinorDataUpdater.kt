/*
 * A minor-data cache that can also update its entries from an item and a payload.
 */
package com.calverex.smart.device.list.api.data.minor

import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem

interface IMinorDataUpdater<T> : IMinorDataCache<T> {
    fun updateMinorData(data:IHomeUIItem, payload:Any?)
}
