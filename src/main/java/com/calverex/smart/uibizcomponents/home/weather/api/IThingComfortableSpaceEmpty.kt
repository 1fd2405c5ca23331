/*
 * Contract for the comfortable-space empty-state view, with title, content and icon;
 * setNewTagVisible does nothing unless overridden.
 */
package com.calverex.smart.uibizcomponents.home.weather.api

import android.view.View

/**
 * IThingComfortableSpaceEmpty 提供舒适空间空状态的 View，
 * 使用该接口设置/获取舒适空间空状态的标题、内容、图标等信息
 */
interface IThingComfortableSpaceEmpty {
    var view: View?
    var title: CharSequence?
    var content: CharSequence?
    var icon: String?
    fun setNewTagVisible(visible:Boolean){}
}
