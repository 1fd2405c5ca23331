/*
 * Connects a TotalDataFragment to the views of its layout, which shows totals by day, week and
 * month, including calendars and bar charts. The constructor looks up 27 views and stores each in
 * a fragment field. It attaches click listeners to 16 views, and each of them calls the fragment's
 * single onClick(View), so that method has to route by view id. unbind() clears all 27 fields and
 * removes the 16 listeners. It throws if it is called again after the first call. Any required id
 * that is missing, or a view of the wrong class, makes the constructor throw partway through.
 */
package com.tuya.smart.android.demo.record.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.tuya.smart.android.demo.R;

public class TotalDataFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until the first unbind; the null check in unbind depends on
   * this.
   */
  private TotalDataFragment target;

  /**
   * The 16 fields below keep each view that was given a listener, so unbind can detach it. For ten
   * of them this is the only reference, because the fragment has no field for them.
   */
  private View viewTvDay;

  private View viewTvWeek;

  private View viewTvMonth;

  private View viewLayoutCalendar;

  private View viewTvDataHistory;

  private View viewIvBack;

  private View viewLinearDayDate;

  private View viewLinearWeekDate;

  private View viewBtCalendarConfirm;

  private View viewBtCalendarCancel;

  private View viewBtLastMonth;

  private View viewBtNextMonth;

  private View viewBtCalendarCancelWeek;

  private View viewBtCalendarConfirmWeek;

  private View viewBtNextMonthWeek;

  private View viewBtLastMonthWeek;

  public TotalDataFragment_ViewBinding(final TotalDataFragment target, View source) {
    this.target = target;

    View view;
    // Three scroll containers, one per period (day, week, month), are bound as plain fields.
    // Showing one and hiding the others is up to the fragment.
    target.mDataDay = Utils.findRequiredViewAsType(source, R.id.scroll_day, "field 'mDataDay'", NestedScrollView.class);
    target.mDataWeek = Utils.findRequiredViewAsType(source, R.id.scroll_week, "field 'mDataWeek'", NestedScrollView.class);
    target.mDataMonth = Utils.findRequiredViewAsType(source, R.id.scroll_month, "field 'mDataMonth'", NestedScrollView.class);
    // The day, week and month tabs are both fields and click targets, so the fragment can change
    // how they look when a tab is chosen.
    view = Utils.findRequiredView(source, R.id.tv_day, "field 'mTvDay' and method 'onClick'");
    target.mTvDay = Utils.castView(view, R.id.tv_day, "field 'mTvDay'", TextView.class);
    viewTvDay = view;
    // A debouncing listener ignores a tap while a previous tap is still pending, so quick double
    // taps do not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week, "field 'mTvWeek' and method 'onClick'");
    target.mTvWeek = Utils.castView(view, R.id.tv_week, "field 'mTvWeek'", TextView.class);
    viewTvWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'mTvMonth' and method 'onClick'");
    target.mTvMonth = Utils.castView(view, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    viewTvMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Summary text views and the list for the day view. These take no clicks, so each is found and
    // cast in one call.
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", RecyclerView.class);
    target.mTvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'mTvTimes'", TextView.class);
    target.mTvMilk = Utils.findRequiredViewAsType(source, R.id.tv_milk, "field 'mTvMilk'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    // layout_calendar gets both a field and a listener, while layout_calendar_week below is only a
    // field and never forwards its clicks.
    view = Utils.findRequiredView(source, R.id.layout_calendar, "field 'mLayoutCalendar' and method 'onClick'");
    target.mLayoutCalendar = Utils.castView(view, R.id.layout_calendar, "field 'mLayoutCalendar'", RelativeLayout.class);
    viewLayoutCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayoutCalendarWeek = Utils.findRequiredViewAsType(source, R.id.layout_calendar_week, "field 'mLayoutCalendarWeek'", RelativeLayout.class);
    target.mTvCalendarDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'mTvCalendarDate'", TextView.class);
    target.mTvCalendarDateWeek = Utils.findRequiredViewAsType(source, R.id.txt_date_week, "field 'mTvCalendarDateWeek'", TextView.class);
    // Month and week each have their own calendar widget and their own chart. A layout view of
    // another class fails the cast here rather than later.
    target.mcvCalendar = Utils.findRequiredViewAsType(source, R.id.mcvCalendar, "field 'mcvCalendar'", MonthCalendarView.class);
    target.mcvCalendarWeek = Utils.findRequiredViewAsType(source, R.id.mcvCalendar_week, "field 'mcvCalendarWeek'", MonthCalendarView.class);
    target.mChartWeek = Utils.findRequiredViewAsType(source, R.id.chart_week, "field 'mChartWeek'", BarChart.class);
    target.mChartMonth = Utils.findRequiredViewAsType(source, R.id.chart_month, "field 'mChartMonth'", BarChart.class);
    target.mTvMonthMilk = Utils.findRequiredViewAsType(source, R.id.tv_month_milk, "field 'mTvMonthMilk'", TextView.class);
    target.mTvMonthTimes = Utils.findRequiredViewAsType(source, R.id.tv_month_times, "field 'mTvMonthTimes'", TextView.class);
    target.mTvMonthDuration = Utils.findRequiredViewAsType(source, R.id.tv_month_duration, "field 'mTvMonthDuration'", TextView.class);
    target.mTvMonthDate = Utils.findRequiredViewAsType(source, R.id.tv_month_date, "field 'mTvMonthDate'", TextView.class);
    target.mTvWeekML = Utils.findRequiredViewAsType(source, R.id.tv_week_milk, "field 'mTvWeekML'", TextView.class);
    target.mTvWeekTimes = Utils.findRequiredViewAsType(source, R.id.tv_week_times, "field 'mTvWeekTimes'", TextView.class);
    target.mTvWeekDuration = Utils.findRequiredViewAsType(source, R.id.tv_week_duration, "field 'mTvWeekDuration'", TextView.class);
    target.mTvWeekDate = Utils.findRequiredViewAsType(source, R.id.tv_week_date, "field 'mTvWeekDate'", TextView.class);
    // From here on, each id is bound for its click alone. Confirm, cancel, previous month and next
    // month come in pairs, one for the month calendar and one for the week calendar.
    view = Utils.findRequiredView(source, R.id.tv_data_history, "method 'onClick'");
    viewTvDataHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_day_date, "method 'onClick'");
    viewLinearDayDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_week_date, "method 'onClick'");
    viewLinearWeekDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The calendar's confirm and cancel buttons also reach the shared onClick, so the fragment
    // tells them apart only by id.
    view = Utils.findRequiredView(source, R.id.bt_calendar_confirm, "method 'onClick'");
    viewBtCalendarConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_calendar_cancel, "method 'onClick'");
    viewBtCalendarCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_last_month, "method 'onClick'");
    viewBtLastMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next_month, "method 'onClick'");
    viewBtNextMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The week-calendar controls use separate ids with a _week suffix. Mixing them up with the
    // month ids in onClick would drive the wrong calendar.
    view = Utils.findRequiredView(source, R.id.bt_calendar_cancel_week, "method 'onClick'");
    viewBtCalendarCancelWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_calendar_confirm_week, "method 'onClick'");
    viewBtCalendarConfirmWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next_month_week, "method 'onClick'");
    viewBtNextMonthWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_last_month_week, "method 'onClick'");
    viewBtLastMonthWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is kept in a local because the field is set to null before the fragment's fields
    // are cleared through it.
    TotalDataFragment target = this.target;
    // Makes unbind a one-time call; a repeat throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 27 bound fields are reset so the fragment no longer keeps the destroyed view tree
    // reachable.
    target.mDataDay = null;
    target.mDataWeek = null;
    target.mDataMonth = null;
    target.mTvDay = null;
    target.mTvWeek = null;
    target.mTvMonth = null;
    target.mRvData = null;
    target.mTvTimes = null;
    target.mTvMilk = null;
    target.mTvDuration = null;
    target.mTvDate = null;
    target.mLayoutCalendar = null;
    target.mLayoutCalendarWeek = null;
    target.mTvCalendarDate = null;
    target.mTvCalendarDateWeek = null;
    target.mcvCalendar = null;
    target.mcvCalendarWeek = null;
    target.mChartWeek = null;
    target.mChartMonth = null;
    target.mTvMonthMilk = null;
    target.mTvMonthTimes = null;
    target.mTvMonthDuration = null;
    target.mTvMonthDate = null;
    target.mTvWeekML = null;
    target.mTvWeekTimes = null;
    target.mTvWeekDuration = null;
    target.mTvWeekDate = null;

    // Each listener captures the fragment, so it is removed before its stored view is dropped. The
    // 16 pairs here match, one for one, the listeners set in the constructor.
    viewTvDay.setOnClickListener(null);
    viewTvDay = null;
    viewTvWeek.setOnClickListener(null);
    viewTvWeek = null;
    viewTvMonth.setOnClickListener(null);
    viewTvMonth = null;
    viewLayoutCalendar.setOnClickListener(null);
    viewLayoutCalendar = null;
    viewTvDataHistory.setOnClickListener(null);
    viewTvDataHistory = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLinearDayDate.setOnClickListener(null);
    viewLinearDayDate = null;
    viewLinearWeekDate.setOnClickListener(null);
    viewLinearWeekDate = null;
    viewBtCalendarConfirm.setOnClickListener(null);
    viewBtCalendarConfirm = null;
    viewBtCalendarCancel.setOnClickListener(null);
    viewBtCalendarCancel = null;
    viewBtLastMonth.setOnClickListener(null);
    viewBtLastMonth = null;
    viewBtNextMonth.setOnClickListener(null);
    viewBtNextMonth = null;
    viewBtCalendarCancelWeek.setOnClickListener(null);
    viewBtCalendarCancelWeek = null;
    viewBtCalendarConfirmWeek.setOnClickListener(null);
    viewBtCalendarConfirmWeek = null;
    viewBtNextMonthWeek.setOnClickListener(null);
    viewBtNextMonthWeek = null;
    viewBtLastMonthWeek.setOnClickListener(null);
    viewBtLastMonthWeek = null;
  }
}
