/*
 * Receives the time picker dialog wrapper when its dialog is dismissed.
 */
package com.calverex.smart.widget.common.timepicker

interface OnDismissListener {
    fun onDismiss(dialog: IThingCommonTimePickerDialog)
}
