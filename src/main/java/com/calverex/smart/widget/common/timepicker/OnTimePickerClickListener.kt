/*
 * Receives a time bean when a time picker dialog button is clicked.
 */
package com.calverex.smart.widget.common.timepicker

import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean

interface OnTimePickerClickListener {
    fun timePickerCallback(resultTime : ThingCommonTimePickerBean)
}
