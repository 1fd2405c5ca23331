/*
 * Extends MonthView by drawing a stroked ring around each day of the month that appears in one of
 * four lists of day-of-month strings, after the parent's grid has been drawn. The setters replace
 * whole lists, turning null into an empty list, and markColor chooses the colour for a day. onDraw
 * walks days 1 to monthDays, skips unmarked ones and places each ring on the same cell the parent
 * grid uses.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.elrolin.calendar.widget.calendar.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A month page of the menstrual calendar: the month grid of {@link MonthView} with the days of
 * this month marked by kind, given as day-of-month strings ("1".."31"): menstruation days (a
 * filled red ring), predicted menstruation days (a light red ring), fertile days (a pink ring)
 * and the ovulation day (a purple ring). A day in several lists gets the mark of the first in
 * that order.
 */
public class MenstrualMonthView extends MonthView {

    /**
     * Must match MonthView's 6-by-7 grid so the rings land on the parent's day cells.
     */
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;
    static final int MENSTRUAL_COLOR = Color.parseColor("#FFFF6B81");
    static final int PREDICT_COLOR = Color.parseColor("#FFFFB3BE");
    static final int EASY_COLOR = Color.parseColor("#FFFFC0CB");
    static final int OVULATION_COLOR = Color.parseColor("#FF9B6BFF");

    /**
     * Kept here because the parent's own year and month fields are private.
     */
    private final int mYear;
    private final int mMonth;
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mMenstrualDays = new ArrayList<>();
    private List<String> mOvulationDays = new ArrayList<>();
    private List<String> mEasyDays = new ArrayList<>();
    private List<String> mPredictDays = new ArrayList<>();

    public MenstrualMonthView(Context context, CalendarUtils calendarUtils, TypedArray array, int year, int month) {
        super(context, calendarUtils, array, year, month);
        mYear = year;
        mMonth = month;
        // The rings are drawn after the parent's grid, so a fill would cover the day number; a 2
        // dp stroke only outlines it.
        mMarkPaint.setStyle(Paint.Style.STROKE);
        mMarkPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setMenstrualDays(List<String> days) {
        // The given list is stored, not copied, so later changes to it show at the next draw.
        mMenstrualDays = days == null ? new ArrayList<>() : days;
    }

    public void setOvulationDays(List<String> days) {
        mOvulationDays = days == null ? new ArrayList<>() : days;
    }

    public void setEasyDays(List<String> days) {
        mEasyDays = days == null ? new ArrayList<>() : days;
    }

    public void setPredictDays(List<String> days) {
        mPredictDays = days == null ? new ArrayList<>() : days;
    }

    /** The mark colour of a day of this month, or 0 when it has none. */
    int markColor(int day) {
        // The lists hold strings, so the day is compared as its decimal text: day 5 matches "5"
        // but not "05". The lists are checked in the order menstrual, predict, ovulation, easy,
        // and the first list that holds the day decides the colour.
        String d = String.valueOf(day);
        if (mMenstrualDays.contains(d)) {
            return MENSTRUAL_COLOR;
        } else if (mPredictDays.contains(d)) {
            return PREDICT_COLOR;
        } else if (mOvulationDays.contains(d)) {
            return OVULATION_COLOR;
        } else if (mEasyDays.contains(d)) {
            return EASY_COLOR;
        }
        // 0 serves as "no mark", since every colour above has alpha FF and so none of them can
        // equal 0.
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        // 0.45 of the smaller cell side, a little larger than MonthView's 0.4 selection circle, so
        // a ring stays visible around a selected day.
        float radius = Math.min(cellWidth, cellHeight) * 0.45f;
        int firstWeek = CalendarUtils.getFirstDayWeek(mYear, mMonth);
        int monthDays = CalendarUtils.getMonthDays(mYear, mMonth);
        for (int day = 1; day <= monthDays; day++) {
            int color = markColor(day);
            if (color == 0) {
                continue;
            }
            // Uses the parent's cell mapping: with day 1 in column 3, day 10 has index 12, which
            // is column 5 of row 1.
            int index = firstWeek + day - 1;
            float cx = (index % COLUMNS) * cellWidth + cellWidth / 2;
            float cy = (index / COLUMNS) * cellHeight + cellHeight / 2;
            mMarkPaint.setColor(color);
            canvas.drawCircle(cx, cy, radius, mMarkPaint);
        }
    }
}
