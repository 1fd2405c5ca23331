package com.calverex.smart.device.list.api.delegate

import android.content.Context
import android.view.LayoutInflater
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem
import com.calverex.smart.device.list.api.ui.IDeviceListController

/**
 * 设备列表展示 ListView 的 item view 的 view 层
 *
 */
abstract class BaseDelegate(private val context: Context) :
    AdapterDelegate<List<IHomeUIItem>>() {

    /**
     * 单纯获取一个 item 的 view 的 inflater
     */
    val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Null until set from outside; subclasses must check it before use.
     */
    var controller: IDeviceListController? = null

    /**
     * 只能通过 [provideDataType] 提供 [isForViewType]，禁止复写
     */
    final override fun isForViewType(items: List<IHomeUIItem>, position: Int): Boolean {
        // Compares exact class names, so a subclass of the provided type does not match this
        // delegate.
        return items[position].javaClass.name == provideDataType().name
    }

    /**
     * 通过返回类型来决定处理 [IHomeUIItem] 中的一种数据类，不返回 null
     *
     */
    abstract fun provideDataType(): Class<out IHomeUIItem>

    /**
     * Does nothing here; subclasses that hold state may override it to release it.
     */
    fun clear() {
    }

}
