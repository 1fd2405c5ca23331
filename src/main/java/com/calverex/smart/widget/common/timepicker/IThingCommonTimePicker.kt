/*
 * Declares a time picker that takes and returns the time either as minutes since midnight or as a
 * bean holding am/pm, hour and minute.
 */
package com.calverex.smart.widget.common.timepicker

import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean

interface IThingCommonTimePicker {
    /**
     * 设置当前时间，单位：分钟
     */
    fun setPickerTime(currentTime: Int)
    /**
     * 设置当前时间，为空时使用系统当前时间
     */
    fun setPickerTime(currentTime: ThingCommonTimePickerBean?)

    /**
     * 获取当前被选中的时间，单位：分钟
     */
    fun getPickerTime(): Int

    /**
     * 获取包含上下午，小时，分钟的时间对象
     */
    fun getPickerTimeBean() : ThingCommonTimePickerBean
}
