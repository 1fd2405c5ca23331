/*
 * Adds nothing beyond two constructors, each passing straight to MonthCalendarView, so it behaves
 * as that class does under its own type name.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The month calendar of the SD-card replay screens: a MonthCalendarView whose days with
 * recordings are marked through the CalendarUtils given to setCalendarUtils.
 */
public class VideoMonthCalendarView extends MonthCalendarView {

    public VideoMonthCalendarView(Context context) {
        super(context);
    }

    public VideoMonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
