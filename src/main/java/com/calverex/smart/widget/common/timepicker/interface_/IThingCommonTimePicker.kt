/*
 * Contract for a time picker that exposes its selection both as an Int and as a
 * ThingCommonTimePickerBean.
 */
package com.calverex.smart.widget.common.timepicker.interface_

import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean

interface IThingCommonTimePicker {
    var pickerTime: Int
    val pickerTimeBean: ThingCommonTimePickerBean
    fun setPickerTime(currentTime: ThingCommonTimePickerBean)
}
