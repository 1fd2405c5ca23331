/*
 * Shows three wheels (am/pm, hour 1..12 and minute 0..59) and keeps the selection in one shared
 * bean. Each wheel listener writes its new position into the bean. Each setPickerTime fills the
 * bean from the clock, from a caller's bean or from a minute count, then initDate moves the wheels
 * to match. getPickerTime turns the bean back into minutes since midnight and takes am/pm from the
 * wheel rather than the bean.
 */
package com.calverex.smart.widget.common.timepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingPicker
import com.calverex.smart.widget.ThingPickerController
import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean
import java.util.Calendar

class ThingCommonTimePicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IThingCommonTimePicker {
    private val TAG = "ThingCommonTimePicker"
    /**
     * Wheel position 0 holds the AM label and position 1 the PM label, and selectAmPm stores that
     * position as it is.
     */
    private val ampm = arrayOf(
        context.resources.getString(R.string.thing_base_ui_timer_am),
        context.resources.getString(R.string.thing_base_ui_timer_pm)
    )
    /**
     * Hour labels run 1..12 and hour wheel position i shows the label i+1. Minute labels run
     * 0..59 and minute wheel position i shows the label i.
     */
    private val hour = getDate(12)
    private val minute = Array(60) { it.toString() }
    /**
     * Wheel listeners update this bean and setPickerTime refills or replaces it. getPickerTimeBean
     * hands out this same object, so callers see later wheel moves.
     */
    private var timePickerBean: ThingCommonTimePickerBean = ThingCommonTimePickerBean()
    private var pickerAmPm: ThingPicker? = null
    private var pickerHour: ThingPicker? = null
    private var pickerMinute: ThingPicker? = null

    /**
     * Runs after the property initializers above, so the label arrays and the bean exist before
     * the wheels are built.
     */
    init {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.thing_common_timepicker, this)
        pickerAmPm = findViewById(R.id.picker_ampm)
        pickerHour = findViewById(R.id.picker_hour)
        pickerMinute = findViewById(R.id.picker_minute)

        // Three visible rows and no wrapping, so this wheel stops at AM or PM instead of cycling.
        ThingPickerController.getInstance()
            .setDisplayedData(ampm)
            .setShowItemCount(3)
            .setWrapSelectorWheel(false)
            .setListener { picker, nowPos, newPos ->
                timePickerBean.selectAmPm = newPos
            }
            .build(pickerAmPm)

        // The listener maps a position back through the label array, so position 0 gives hour 1
        // and position 11 gives hour 12.
        ThingPickerController.getInstance()
            .setDisplayedData(hour)
            .setShowItemCount(5)
            .setWrapSelectorWheel(true)
            .setListener { picker, nowPos, newPos ->
                timePickerBean.selectHour = hour[newPos].toInt()
            }
            .build(pickerHour)

        ThingPickerController.getInstance()
            .setDisplayedData(minute)
            .setShowItemCount(5)
            .setWrapSelectorWheel(true)
            .setListener { picker, nowPos, newPos ->
                timePickerBean.selectMinute = minute[newPos].toInt()
            }
            .build(pickerMinute)

        // The wheels get their data first; only then is the bean seeded from the clock and its
        // values pushed onto the wheels.
        setNowTime()
        initDate()

    }

    /**
     * 设置当前时间
     */
    private fun setNowTime(){
        val instance = Calendar.getInstance()
        timePickerBean.selectAmPm = if(instance.get(Calendar.AM_PM) == Calendar.AM) 0 else 1
        // Calendar.HOUR runs 0..11, so 0 becomes 12 to match the 1..12 labels; for example, 00:15
        // gives AM, 12 and 15.
        timePickerBean.selectHour = instance.get(Calendar.HOUR).let { if (it == 0) 12 else it }
        timePickerBean.selectMinute = instance.get(Calendar.MINUTE)
    }

    /**
     * 设置当前的上午下午，小时，分钟
     */
    private fun initDate() {
        // A null am/pm falls back to AM. Hour and minute are turned into wheel positions by
        // looking up their labels, so hour 12 gives index 11 and minute 7 gives index 7.
        pickerAmPm?.value = timePickerBean.selectAmPm?:0
        pickerHour?.value = hour.indexOf(timePickerBean.selectHour.toString())
        pickerMinute?.value = minute.indexOf(timePickerBean.selectMinute.toString())
    }

    /**
     * 生成从1到timeEnd的字符串数组
     * @param timeEnd 包括在时间内
     */
    private fun getDate(timeEnd: Int): Array<String> {
        // For timeEnd 12 the result is "1" through "12"; a timeEnd below 1 gives an empty array.
        val toMutableList = mutableListOf<String>()
        for (time in 1..timeEnd) {
            toMutableList.add(time.toString())
        }
        return toMutableList.toTypedArray()
    }

    override fun getPickerTimeBean(): ThingCommonTimePickerBean {
        return timePickerBean
    }

    /**
     * A null argument reseeds from the current clock. Otherwise the caller's bean becomes the
     * shared state, so later wheel moves change that same object.
     */
    override fun setPickerTime(currentTime: ThingCommonTimePickerBean?) {
        if (currentTime == null){
            setNowTime()
        }else{
            timePickerBean = currentTime
        }
        initDate()
    }

    /**
     * Splits minutes since midnight into 12-hour parts. For example, 810 is hour 13 and minute 30,
     * which becomes PM, hour 1, minute 30; 0 becomes AM, hour 12, minute 0.
     */
    override fun setPickerTime(currentTime: Int) {
        var hour = currentTime / 60
        val minute = currentTime % 60

        val ampm = if (hour >= 12) {
            hour -= 12
            1
        }else{
            0
        }
        if (hour == 0) hour = 12
        if (timePickerBean == null) {
            timePickerBean = ThingCommonTimePickerBean()
        }
        timePickerBean.selectAmPm = ampm
        timePickerBean.selectHour = hour
        timePickerBean.selectMinute = minute
        initDate()
    }

    /**
     * The modulo turns hour 12 into 0, so 12:05 AM gives 5 and 12:05 PM gives 725. A missing hour
     * or minute counts as 0, and PM is read from the am/pm wheel's value.
     */
    override fun getPickerTime(): Int {
        val hourOfDay: Int = timePickerBean.selectHour ?: 0
        var realHourOfDay: Int = hourOfDay % 12
        if (pickerAmPm?.value == 1) realHourOfDay += 12

        val minute = timePickerBean.selectMinute ?: 0
        return realHourOfDay * 60 + minute
    }
}
