/*
 * Receives the time picker dialog wrapper once its dialog is shown.
 */
package com.calverex.smart.widget.common.timepicker

interface OnShowListener {
    fun onShow(dialog: IThingCommonTimePickerDialog)
}
