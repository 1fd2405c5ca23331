/*
 * Connects a SockActivity to its layout. The constructor looks up each required view by id, stores
 * it in the activity's fields, and attaches debounced click listeners that call the activity's
 * handler methods. Each view that gets a listener is also kept in one of this object's own fields,
 * so that unbind can detach that listener later. unbind reverses the constructor: it nulls the
 * activity's view fields, removes every listener the constructor attached, and may run only once
 * per binding.
 */
package com.tuya.smart.android.demo.socks.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.tuya.smart.android.demo.R;

/**
 * Holds one binding between an activity and its views. The activity's view fields are filled in
 * the constructor and emptied again by unbind.
 */
public class SockActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. unbind sets it to null and treats that null as the sign that the
   * bindings are already cleared.
   */
  private SockActivity target;

  /**
   * Holds the view bound at tv_sock_mode_1. It is kept only so unbind can remove that view's click
   * listener; the 13 view fields declared here each match one setOnClickListener call in the
   * constructor.
   */
  private View view7f0a0be0;

  private View view7f0a0be1;

  private View view7f0a043b;

  /**
   * The calendar icon. The activity has no field for it, so this is the only reference left for
   * removing its listener.
   */
  private View view7f0a043c;

  /**
   * Holds the view found at ll_sleep_title, which the activity stores as rl_foot_history_title.
   */
  private View view7f0a0592;

  private View view7f0a0734;

  private View view7f0a0773;

  private View view7f0a07ca;

  private View view7f0a0736;

  private View view7f0a0856;

  private View view7f0a0775;

  private View view7f0a0776;

  private View view7f0a0778;

  /**
   * Uses the window's decor view as the search root, so the whole window hierarchy is searched.
   * The content view must already be set, or the first lookup, tv_sock_mode_1, throws.
   */
  public SockActivity_ViewBinding(SockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required. A missing id or a view of the wrong class stops construction
   * with an exception whose message uses the description string, such as "field 'tv_sock_mode_1'".
   * Any listeners attached before that failure stay on their views.
   */
  public SockActivity_ViewBinding(final SockActivity target, View source) {
    this.target = target;

    // A scratch variable, reused for each view that needs both a field and a listener.
    View view;
    // Finds the view once and then casts it, so the same View object goes into the activity field,
    // into view7f0a0be0, and gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_sock_mode_1, "field 'tv_sock_mode_1' and method 'onClickMode1'");
    target.tv_sock_mode_1 = Utils.castView(view, R.id.tv_sock_mode_1, "field 'tv_sock_mode_1'", TextView.class);
    view7f0a0be0 = view;
    // The debouncing listener drops a click that arrives before the re-enable from the previous
    // click has run on the main thread. Because that state is shared by all such listeners,
    // tapping mode 1 and then mode 2 within the same frame runs only onClickMode1.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the activity through the captured final target. This capture is why unbind must
        // detach the listener.
        target.onClickMode1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sock_mode_2, "field 'tv_sock_mode_2' and method 'onClickMode2'");
    target.tv_sock_mode_2 = Utils.castView(view, R.id.tv_sock_mode_2, "field 'tv_sock_mode_2'", TextView.class);
    view7f0a0be1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMode2();
      }
    });
    // These views get a field only and no listener, so unbind only nulls them.
    target.rl_sock_bg = Utils.findRequiredViewAsType(source, R.id.rl_sock_bg, "field 'rl_sock_bg'", RelativeLayout.class);
    target.battery_area = Utils.findRequiredViewAsType(source, R.id.battery_area, "field 'battery_area'", RelativeLayout.class);
    target.rl_sock_mode_foot = Utils.findRequiredViewAsType(source, R.id.rl_sock_mode_foot, "field 'rl_sock_mode_foot'", RelativeLayout.class);
    target.rl_sock_mode_armpit = Utils.findRequiredViewAsType(source, R.id.rl_sock_mode_armpit, "field 'rl_sock_mode_armpit'", RelativeLayout.class);
    target.iv_night_next = Utils.findRequiredViewAsType(source, R.id.iv_night_next, "field 'iv_night_next'", ImageView.class);
    target.iv_day_next = Utils.findRequiredViewAsType(source, R.id.iv_day_next, "field 'iv_day_next'", ImageView.class);
    target.iv_sock_mode = Utils.findRequiredViewAsType(source, R.id.iv_sock_mode, "field 'iv_sock_mode'", ImageView.class);
    target.tv_sock_mode = Utils.findRequiredViewAsType(source, R.id.tv_sock_mode, "field 'tv_sock_mode'", TextView.class);
    target.tv_blood = Utils.findRequiredViewAsType(source, R.id.tv_blood, "field 'tv_blood'", TextView.class);
    target.tv_temp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tv_temp'", TextView.class);
    target.tv_current_heart = Utils.findRequiredViewAsType(source, R.id.tv_current_heart, "field 'tv_current_heart'", TextView.class);
    target.tv_avearge_heart = Utils.findRequiredViewAsType(source, R.id.tv_avearge_heart, "field 'tv_avearge_heart'", TextView.class);
    target.tv_heart_range = Utils.findRequiredViewAsType(source, R.id.tv_heart_range, "field 'tv_heart_range'", TextView.class);
    target.tv_heart_exception = Utils.findRequiredViewAsType(source, R.id.tv_heart_exception, "field 'tv_heart_exception'", TextView.class);
    target.tv_current_heart_a = Utils.findRequiredViewAsType(source, R.id.tv_current_heart_a, "field 'tv_current_heart_a'", TextView.class);
    target.tv_avearge_heart_a = Utils.findRequiredViewAsType(source, R.id.tv_avearge_heart_a, "field 'tv_avearge_heart_a'", TextView.class);
    target.tv_heart_range_a = Utils.findRequiredViewAsType(source, R.id.tv_heart_range_a, "field 'tv_heart_range_a'", TextView.class);
    target.tv_heart_exception_a = Utils.findRequiredViewAsType(source, R.id.tv_heart_exception_a, "field 'tv_heart_exception_a'", TextView.class);
    target.tv_current_tmp_a = Utils.findRequiredViewAsType(source, R.id.tv_current_tmp_a, "field 'tv_current_tmp_a'", TextView.class);
    target.tv_avearge_tmp_a = Utils.findRequiredViewAsType(source, R.id.tv_avearge_tmp_a, "field 'tv_avearge_tmp_a'", TextView.class);
    target.tv_tmp_range_a = Utils.findRequiredViewAsType(source, R.id.tv_tmp_range_a, "field 'tv_tmp_range_a'", TextView.class);
    target.tv_tmp_exception_a = Utils.findRequiredViewAsType(source, R.id.tv_tmp_exception_a, "field 'tv_tmp_exception_a'", TextView.class);
    target.iv_battery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'iv_battery'", ImageView.class);
    // A tap on the alarm icon calls onClickMode3. The mode 1 and mode 2 text views above call
    // onClickMode1 and onClickMode2.
    view = Utils.findRequiredView(source, R.id.iv_sock_alarm, "field 'iv_sock_alarm' and method 'onClickMode3'");
    target.iv_sock_alarm = Utils.castView(view, R.id.iv_sock_alarm, "field 'iv_sock_alarm'", ImageView.class);
    view7f0a043b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMode3();
      }
    });
    // Must be a BarChart in the layout; castView throws if the view there is of another class.
    target.bar_chart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'bar_chart'", BarChart.class);
    target.sleep_day_time = Utils.findRequiredViewAsType(source, R.id.sleep_day_time, "field 'sleep_day_time'", TextView.class);
    target.sleep_day_time_count = Utils.findRequiredViewAsType(source, R.id.sleep_day_time_count, "field 'sleep_day_time_count'", TextView.class);
    target.sleep_night_time = Utils.findRequiredViewAsType(source, R.id.sleep_night_time, "field 'sleep_night_time'", TextView.class);
    target.sleep_night_time_count = Utils.findRequiredViewAsType(source, R.id.sleep_night_time_count, "field 'sleep_night_time_count'", TextView.class);
    target.tv_all_sleep_time = Utils.findRequiredViewAsType(source, R.id.tv_all_sleep_time, "field 'tv_all_sleep_time'", TextView.class);
    target.tv_day_sleep_time = Utils.findRequiredViewAsType(source, R.id.tv_day_sleep_time, "field 'tv_day_sleep_time'", TextView.class);
    target.tv_night_sleep_time = Utils.findRequiredViewAsType(source, R.id.tv_night_sleep_time, "field 'tv_night_sleep_time'", TextView.class);
    // Bound without a listener. Clicks on the foot heart title row are handled by
    // rl_foot_heart_title below.
    target.iv_foot_heart_question = Utils.findRequiredViewAsType(source, R.id.iv_foot_heart_question, "field 'iv_foot_heart_question'", ImageView.class);
    // From here, each title row sends its click to its own question handler in the activity.
    view = Utils.findRequiredView(source, R.id.rl_foot_heart_title, "field 'rl_foot_heart_title' and method 'onClickHeartQuestion'");
    target.rl_foot_heart_title = Utils.castView(view, R.id.rl_foot_heart_title, "field 'rl_foot_heart_title'", RelativeLayout.class);
    view7f0a0775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHeartQuestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_foot_blood_oxygen_title, "field 'rl_foot_blood_oxygen_title' and method 'onClickBloodQuestion'");
    target.rl_foot_blood_oxygen_title = Utils.castView(view, R.id.rl_foot_blood_oxygen_title, "field 'rl_foot_blood_oxygen_title'", RelativeLayout.class);
    view7f0a0773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBloodQuestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_foot_temp_title, "field 'rl_foot_temp_title' and method 'onClickTempQuestion'");
    target.rl_foot_temp_title = Utils.castView(view, R.id.rl_foot_temp_title, "field 'rl_foot_temp_title'", RelativeLayout.class);
    view7f0a0778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTempQuestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_foot_sleep_title, "field 'rl_foot_sleep_title' and method 'onClickSleepQuestion'");
    target.rl_foot_sleep_title = Utils.castView(view, R.id.rl_foot_sleep_title, "field 'rl_foot_sleep_title'", RelativeLayout.class);
    view7f0a0776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSleepQuestion();
      }
    });
    // The lookup uses the id ll_sleep_title but fills the field rl_foot_history_title, and
    // requires a LinearLayout rather than a RelativeLayout. Error messages name the field, not the
    // id.
    view = Utils.findRequiredView(source, R.id.ll_sleep_title, "field 'rl_foot_history_title' and method 'onClickHistoryQuestion'");
    target.rl_foot_history_title = Utils.castView(view, R.id.ll_sleep_title, "field 'rl_foot_history_title'", LinearLayout.class);
    view7f0a0592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHistoryQuestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_weekly_sleep_record_title, "field 'rl_weekly_sleep_record_title' and method 'onClickWeekQuestion'");
    target.rl_weekly_sleep_record_title = Utils.castView(view, R.id.rl_weekly_sleep_record_title, "field 'rl_weekly_sleep_record_title'", RelativeLayout.class);
    view7f0a0856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeekQuestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_armpit_heart_title, "field 'rl_armpit_heart_title' and method 'onClickArmpitHeartQuestion'");
    target.rl_armpit_heart_title = Utils.castView(view, R.id.rl_armpit_heart_title, "field 'rl_armpit_heart_title'", RelativeLayout.class);
    view7f0a0734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickArmpitHeartQuestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_armpit_temp_title, "field 'rl_armpit_temp_title' and method 'onClickArmpitTempQuestion'");
    target.rl_armpit_temp_title = Utils.castView(view, R.id.rl_armpit_temp_title, "field 'rl_armpit_temp_title'", RelativeLayout.class);
    view7f0a0736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickArmpitTempQuestion();
      }
    });
    // A tap on the offline area calls clickOffline.
    view = Utils.findRequiredView(source, R.id.rl_offline, "field 'rl_offline' and method 'clickOffline'");
    target.rl_offline = Utils.castView(view, R.id.rl_offline, "field 'rl_offline'", RelativeLayout.class);
    view7f0a07ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOffline();
      }
    });
    // These two interval text views are plain fields, bound after the clickable title rows.
    target.tv_day_sleep_time_interval = Utils.findRequiredViewAsType(source, R.id.tv_day_sleep_time_interval, "field 'tv_day_sleep_time_interval'", TextView.class);
    target.tv_night_sleep_time_interval = Utils.findRequiredViewAsType(source, R.id.tv_night_sleep_time_interval, "field 'tv_night_sleep_time_interval'", TextView.class);
    // Only the click handler is bound here, so the description mentions just the method, and no
    // activity field is set.
    view = Utils.findRequiredView(source, R.id.iv_sock_calendar, "method 'onClickCalendar'");
    view7f0a043c = view;
    // This is the last listener attached, so if any earlier lookup fails, the calendar icon never
    // gets one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCalendar();
      }
    });
  }

  /**
   * Reverses the constructor. Every field the constructor filled, on the activity and on this
   * object, ends up null.
   */
  @Override
  public void unbind() {
    // Reads the target into a local before clearing this.target, so the activity's fields can
    // still be reached below.
    SockActivity target = this.target;
    // A second call finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference before any other work, so a later call fails fast even if something
    // below throws.
    this.target = null;

    // Nulls each view field the constructor set, so the activity no longer holds the view
    // hierarchy after unbinding.
    target.tv_sock_mode_1 = null;
    target.tv_sock_mode_2 = null;
    target.rl_sock_bg = null;
    target.battery_area = null;
    target.rl_sock_mode_foot = null;
    target.rl_sock_mode_armpit = null;
    target.iv_night_next = null;
    target.iv_day_next = null;
    target.iv_sock_mode = null;
    target.tv_sock_mode = null;
    target.tv_blood = null;
    target.tv_temp = null;
    target.tv_current_heart = null;
    target.tv_avearge_heart = null;
    target.tv_heart_range = null;
    target.tv_heart_exception = null;
    target.tv_current_heart_a = null;
    target.tv_avearge_heart_a = null;
    target.tv_heart_range_a = null;
    target.tv_heart_exception_a = null;
    target.tv_current_tmp_a = null;
    target.tv_avearge_tmp_a = null;
    target.tv_tmp_range_a = null;
    target.tv_tmp_exception_a = null;
    target.iv_battery = null;
    target.iv_sock_alarm = null;
    target.bar_chart = null;
    target.sleep_day_time = null;
    target.sleep_day_time_count = null;
    target.sleep_night_time = null;
    target.sleep_night_time_count = null;
    target.tv_all_sleep_time = null;
    target.tv_day_sleep_time = null;
    target.tv_night_sleep_time = null;
    // iv_foot_heart_question had no listener, so only its field is cleared.
    target.iv_foot_heart_question = null;
    target.rl_foot_heart_title = null;
    target.rl_foot_blood_oxygen_title = null;
    target.rl_foot_temp_title = null;
    target.rl_foot_sleep_title = null;
    target.rl_foot_history_title = null;
    target.rl_weekly_sleep_record_title = null;
    target.rl_armpit_heart_title = null;
    target.rl_armpit_temp_title = null;
    target.rl_offline = null;
    target.tv_day_sleep_time_interval = null;
    target.tv_night_sleep_time_interval = null;

    // Each listener holds the activity through its captured target. Removing the listener keeps
    // the view from holding the activity and stops clicks from reaching the activity after unbind.
    // The reference is then dropped.
    view7f0a0be0.setOnClickListener(null);
    view7f0a0be0 = null;
    view7f0a0be1.setOnClickListener(null);
    view7f0a0be1 = null;
    view7f0a043b.setOnClickListener(null);
    view7f0a043b = null;
    view7f0a0775.setOnClickListener(null);
    view7f0a0775 = null;
    view7f0a0773.setOnClickListener(null);
    view7f0a0773 = null;
    view7f0a0778.setOnClickListener(null);
    view7f0a0778 = null;
    view7f0a0776.setOnClickListener(null);
    view7f0a0776 = null;
    // The field rl_foot_history_title was already nulled above; this removes the listener on the
    // same ll_sleep_title view.
    view7f0a0592.setOnClickListener(null);
    view7f0a0592 = null;
    view7f0a0856.setOnClickListener(null);
    view7f0a0856 = null;
    view7f0a0734.setOnClickListener(null);
    view7f0a0734 = null;
    view7f0a0736.setOnClickListener(null);
    view7f0a0736 = null;
    view7f0a07ca.setOnClickListener(null);
    view7f0a07ca = null;
    // No activity field exists for the calendar icon, so these two lines are its whole teardown.
    view7f0a043c.setOnClickListener(null);
    view7f0a043c = null;
  }
}
