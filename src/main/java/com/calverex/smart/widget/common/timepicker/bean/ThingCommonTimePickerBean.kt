/*
 * Holds the picked hour, minute and selectAmPm values; each stays null until set.
 */
package com.calverex.smart.widget.common.timepicker.bean

class ThingCommonTimePickerBean {
  var selectHour: Int? = null
  var selectMinute: Int? = null
  var selectAmPm: Int? = null
}
