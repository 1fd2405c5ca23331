/*
 * Draws one month in a 6-by-7 grid in which cell index maps to day index - firstWeek + 1, where
 * firstWeek is the Sunday-based weekday of day 1. Values below 1 belong to the previous month and
 * values above the month length belong to the next. onTap inverts the same mapping and either
 * selects a day of this month through clickThisMonth or hands the neighbouring month's date to
 * OnMonthClickListener. The selected year, month and day are kept apart from the fixed year and
 * month the view shows, so a page can have no selected day of its own.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.elrolin.calendar.library.R;
import com.elrolin.calendar.widget.calendar.CalendarUtils;

import java.util.Calendar;
import java.util.List;

/**
 * One month as a grid of 6 weeks by 7 days (Sunday first), with the days of the previous and next
 * month greyed at its edges. Today's number is coloured, the selected day gets a filled circle and
 * days with a task hint (from CalendarUtils) get a dot. A tap selects a day of this month, or
 * reports a day of the neighbouring months, through OnMonthClickListener. Months are 0-based.
 */
public class MonthView extends View {

    /**
     * Six rows always fit a month: a 31-day month starting on Saturday fills cells 6 to 36, which
     * are rows 0 to 5.
     */
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final int mYear;
    private final int mMonth;
    private final CalendarUtils mCalendarUtils;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;

    /**
     * Set at construction and changed later by taps and by MonthCalendarView.
     */
    private int mSelectYear;
    private int mSelectMonth;
    /** 0 when no day is selected. */
    private int mSelectDay;

    private int mNormalTextColor;
    private int mSelectedTextColor;
    private int mTodayTextColor;
    private int mSelectedCircleColor;
    private int mOtherMonthTextColor;
    private int mHintCircleColor;
    private float mDayTextSize;

    private OnMonthClickListener mDateClickListener;

    public MonthView(Context context, CalendarUtils calendarUtils, TypedArray array, int year, int month) {
        super(context);
        mCalendarUtils = calendarUtils;
        mYear = year;
        mMonth = month;
        float density = context.getResources().getDisplayMetrics().density;
        mNormalTextColor = array.getColor(R.styleable.MonthCalendarView_month_normal_text_color, Color.parseColor("#FF333333"));
        mSelectedTextColor = array.getColor(R.styleable.MonthCalendarView_month_selected_text_color, Color.WHITE);
        mTodayTextColor = array.getColor(R.styleable.MonthCalendarView_month_today_text_color, Color.parseColor("#FF72DFD7"));
        mSelectedCircleColor = array.getColor(R.styleable.MonthCalendarView_month_selected_circle_color, Color.parseColor("#FF72DFD7"));
        mOtherMonthTextColor = array.getColor(R.styleable.MonthCalendarView_month_last_or_next_month_text_color, Color.parseColor("#FFBBBBBB"));
        mHintCircleColor = array.getColor(R.styleable.MonthCalendarView_month_hint_circle_color, Color.parseColor("#FFFF8A65"));
        // Falls back to 14 dp when the attribute is absent.
        mDayTextSize = array.getDimension(R.styleable.MonthCalendarView_month_day_text_size, 14 * density);

        Calendar today = Calendar.getInstance();
        // Today is preselected only when this view shows today's month; any other month starts on
        // day 1.
        if (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month) {
            setSelectYearMonth(year, month, today.get(Calendar.DAY_OF_MONTH));
        } else {
            setSelectYearMonth(year, month, 1);
        }
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown claims the gesture, so the detector goes on to report
                // onSingleTapUp.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnDateClickListener(OnMonthClickListener listener) {
        mDateClickListener = listener;
    }

    public int getSelectYear() {
        return mSelectYear;
    }

    public int getSelectMonth() {
        return mSelectMonth;
    }

    public int getSelectDay() {
        return mSelectDay;
    }

    /** Selects day (0 for none) without telling the listener. */
    public void setSelectYearMonth(int year, int month, int day) {
        mSelectYear = year;
        mSelectMonth = month;
        mSelectDay = day;
    }

    /** Selects day of this month and tells the listener, as a tap on it would. */
    public void clickThisMonth(int year, int month, int day) {
        setSelectYearMonth(year, month, day);
        invalidate();
        if (mDateClickListener != null) {
            mDateClickListener.onClickThisMonth(year, month, day);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    private void onTap(float x, float y) {
        // Before layout the cells have no size, so a tap then does nothing.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // min keeps a touch on the right or bottom edge (x equal to the width) in the last column
        // or row.
        int column = Math.min(COLUMNS - 1, (int) (x / (getWidth() / (float) COLUMNS)));
        int row = Math.min(ROWS - 1, (int) (y / (getHeight() / (float) ROWS)));
        int index = row * COLUMNS + column;
        int firstWeek = CalendarUtils.getFirstDayWeek(mYear, mMonth);
        int monthDays = CalendarUtils.getMonthDays(mYear, mMonth);
        // With firstWeek 3, a tap on row 0, column 1 gives index 1 and day -1, which falls in the
        // previous month. If that month has 30 days, lastDay = 30 + -1 = 29.
        int day = index - firstWeek + 1;
        if (day < 1) {
            // Month 0 wraps back to month 11 of the previous year.
            int lastYear = mMonth == 0 ? mYear - 1 : mYear;
            int lastMonth = mMonth == 0 ? 11 : mMonth - 1;
            int lastDay = CalendarUtils.getMonthDays(lastYear, lastMonth) + day;
            if (mDateClickListener != null) {
                mDateClickListener.onClickLastMonth(lastYear, lastMonth, lastDay);
            }
        } else if (day > monthDays) {
            int nextYear = mMonth == 11 ? mYear + 1 : mYear;
            int nextMonth = mMonth == 11 ? 0 : mMonth + 1;
            if (mDateClickListener != null) {
                // day - monthDays counts into the next month: index 35 in a 30-day month whose day
                // 1 is in column 3 gives day 33, which is day 3 of the next month.
                mDateClickListener.onClickNextMonth(nextYear, nextMonth, day - monthDays);
            }
        } else {
            // A tap on a day of this month selects it, redraws the view and reports the day.
            clickThisMonth(mYear, mMonth, day);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        int firstWeek = CalendarUtils.getFirstDayWeek(mYear, mMonth);
        int monthDays = CalendarUtils.getMonthDays(mYear, mMonth);
        int lastYear = mMonth == 0 ? mYear - 1 : mYear;
        int lastMonth = mMonth == 0 ? 11 : mMonth - 1;
        int lastMonthDays = CalendarUtils.getMonthDays(lastYear, lastMonth);
        // Without CalendarUtils no hint dots are drawn.
        List<Integer> hints = mCalendarUtils == null ? null : mCalendarUtils.getTaskHints(mYear, mMonth);
        // Today is read on every draw, so the highlight follows the date at the next redraw.
        Calendar today = Calendar.getInstance();
        boolean thisMonthIsNow = today.get(Calendar.YEAR) == mYear && today.get(Calendar.MONTH) == mMonth;
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        // The selection is drawn only when it belongs to this view's month; day 0 never matches a
        // cell.
        boolean selectedHere = mSelectYear == mYear && mSelectMonth == mMonth;

        mPaint.setTextSize(mDayTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        for (int index = 0; index < ROWS * COLUMNS; index++) {
            float cx = (index % COLUMNS) * cellWidth + cellWidth / 2;
            float cy = (index / COLUMNS) * cellHeight + cellHeight / 2;
            int day = index - firstWeek + 1;
            String text;
            int color;
            if (day < 1) {
                // Same mapping as onTap: with lastMonthDays 31 and firstWeek 2, cells 0 and 1 show
                // 30 and 31.
                text = String.valueOf(lastMonthDays + day);
                color = mOtherMonthTextColor;
            } else if (day > monthDays) {
                text = String.valueOf(day - monthDays);
                color = mOtherMonthTextColor;
            } else {
                text = String.valueOf(day);
                color = thisMonthIsNow && day == todayDay ? mTodayTextColor : mNormalTextColor;
                // The circle is drawn before the number, and the number switches to the selected
                // text colour so it stays readable on the fill.
                if (selectedHere && day == mSelectDay) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(mSelectedCircleColor);
                    canvas.drawCircle(cx, cy, radius, mPaint);
                    color = mSelectedTextColor;
                }
                // The dot is drawn after the selection circle, so it stays visible on a selected
                // day. It sits 0.75 of the circle radius below the cell centre, with 0.12 of that
                // radius.
                if (hints != null && hints.contains(day)) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(mHintCircleColor);
                    canvas.drawCircle(cx, cy + radius * 0.75f, radius * 0.12f, mPaint);
                }
            }
            mPaint.setColor(color);
            // Shifting by half of descent plus ascent centres the glyphs vertically on cy, as in
            // WeekBarView.
            float baseline = cy - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(text, cx, baseline, mPaint);
        }
    }
}
