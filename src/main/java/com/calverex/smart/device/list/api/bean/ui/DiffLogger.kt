/*
 * Overloads of one logging call that write, under the tag HomeDeviceCardData, a card's id and
 * title, the changed property's tag and its old and new values; each overload only decides how its
 * value type is printed.
 */
package com.calverex.smart.device.list.api.bean.ui

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.device.list.api.bean.DiffExtra
import com.calverex.smart.device.list.api.bean.MonitorUIBean
import com.calverex.smart.device.list.api.bean.SceneRecommendUIBean

/*********
 * 设备数据/UI变化监控打印log
 * HomeDeviceCardData
 */
fun logDeviceChange(homeItemUIBean: HomeItemUIBean, tag: String, oldItem: SceneRecommendUIBean?, newItem: SceneRecommendUIBean?) {
    L.i("HomeDeviceCardData", "${homeItemUIBean.id},${homeItemUIBean.title} $tag changed: $oldItem => $newItem")
}

fun logDeviceChange(homeItemUIBean: HomeItemUIBean, tag: String, oldItem: MonitorUIBean?, newItem: MonitorUIBean?) {
    L.i("HomeDeviceCardData", "${homeItemUIBean.id},${homeItemUIBean.title} $tag changed: $oldItem => $newItem")
}

fun logDeviceChange(homeItemUIBean: HomeItemUIBean, tag: String, oldItem: Boolean, newItem: Boolean) {
    L.i("HomeDeviceCardData", "${homeItemUIBean.id},${homeItemUIBean.title} $tag changed: $oldItem => $newItem")
}

fun logDeviceChange(homeItemUIBean: HomeItemUIBean, tag: String, oldItem: Enum<*>?, newItem: Enum<*>?) {
    // Enums print by name, and a null enum prints as null.
    L.i("HomeDeviceCardData", "${homeItemUIBean.id},${homeItemUIBean.title} $tag changed: ${oldItem?.name} => ${newItem?.name}")
}

fun logDeviceChange(homeItemUIBean: HomeItemUIBean, tag: String, oldItem: Int, newItem: Int) {
    L.i("HomeDeviceCardData", "${homeItemUIBean.id},${homeItemUIBean.title} $tag changed: $oldItem => $newItem")
}

/**
 * Lists log only their sizes, with a null list counted as 0, so a content change at equal size
 * shows as, for example, 3 => 3.
 */
fun logDeviceChange(homeItemUIBean: HomeItemUIBean, tag: String, oldItem: List<*>?, newItem: List<*>?) {
    L.i(
        "HomeDeviceCardData",
        "${homeItemUIBean.id},${homeItemUIBean.title} $tag changed: ${oldItem?.size ?: 0} => ${newItem?.size ?: 0}"
    )
}

/**
 * DiffExtra values are non-null here and print through string templates, so the line shows
 * whatever their toString gives.
 */
fun logDeviceChange(homeItemUIBean: HomeItemUIBean, tag: String, oldItem: DiffExtra, newItem: DiffExtra) {
    L.i("HomeDeviceCardData", "${homeItemUIBean.id},${homeItemUIBean.title} $tag changed: $oldItem => $newItem")
}

/**
 * Nullable text prints as the word null when absent.
 */
fun logDeviceChange(homeItemUIBean: HomeItemUIBean, tag: String, oldItem: CharSequence?, newItem: CharSequence?) {
    L.i("HomeDeviceCardData", "${homeItemUIBean.id},${homeItemUIBean.title} $tag changed: $oldItem => $newItem")
}
