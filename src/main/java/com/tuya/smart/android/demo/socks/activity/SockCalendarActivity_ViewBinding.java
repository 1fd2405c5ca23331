/*
 * Copies views from a layout into fields of a SockCalendarActivity and sends clicks on five of
 * those views to the activity's single onClick(View) handler. The constructor looks up every
 * required view under a source root and casts it to the field's type. For the clickable views it
 * also keeps a private reference and installs a DebouncingOnClickListener, which holds the target.
 * unbind() reverses this: it nulls every activity field, detaches the five listeners and drops its
 * own references. unbind() may run only once per binding; a second call throws.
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

import com.github.mikephil.charting.charts.CandleStickChart;
import com.elrolin.calendar.widget.calendar.WeekBarView;
import com.elrolin.calendar.widget.calendar.month.SockMonthCalendarView;
import com.tuya.smart.android.demo.R;

public class SockCalendarActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled here; set to null by unbind(), and that null is how a
     * repeated unbind() is detected.
     */
    private SockCalendarActivity target;

    /**
     * This and the four view fields below hold each view that got a click listener, so unbind()
     * can remove the listener without looking the view up again.
     */
    private View view7f0a03f4;

    private View view7f0a0396;

    private View view7f0a04ac;

    private View view7f0a081a;

    private View view7f0a081c;

    /**
     * Uses the window's decor view as the lookup root, so it must run after the activity's layout
     * is set, or the required lookups fail.
     */
    public SockCalendarActivity_ViewBinding(SockCalendarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup below is required: a missing id, or a view of a type other than the field's,
     * aborts the binding rather than leaving a null field.
     */
    public SockCalendarActivity_ViewBinding(final SockCalendarActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call finds the id under source and casts it; the quoted text
        // only names the field in the failure message.
        target.mcvCalendar = Utils.findRequiredViewAsType(source, R.id.mcvCalendar, "field 'mcvCalendar'", SockMonthCalendarView.class);
        target.week_bar_week = Utils.findRequiredViewAsType(source, R.id.week_bar_week, "field 'week_bar_week'", WeekBarView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.linear_mode_1 = Utils.findRequiredViewAsType(source, R.id.linear_mode_1, "field 'linear_mode_1'", RelativeLayout.class);
        target.linear_mode_2 = Utils.findRequiredViewAsType(source, R.id.linear_mode_2, "field 'linear_mode_2'", LinearLayout.class);
        target.sleep_day_time = Utils.findRequiredViewAsType(source, R.id.sleep_day_time, "field 'sleep_day_time'", TextView.class);
        target.sleep_day_time_count = Utils.findRequiredViewAsType(source, R.id.sleep_day_time_count, "field 'sleep_day_time_count'", TextView.class);
        target.sleep_night_time = Utils.findRequiredViewAsType(source, R.id.sleep_night_time, "field 'sleep_night_time'", TextView.class);
        target.sleep_night_time_count = Utils.findRequiredViewAsType(source, R.id.sleep_night_time_count, "field 'sleep_night_time_count'", TextView.class);
        // A plain lookup and a separate castView are used here because the same untyped view is
        // both stored in a field and given a listener; the message names both uses.
        view = Utils.findRequiredView(source, R.id.iv_night_next, "field 'iv_night_next' and method 'onClick'");
        target.iv_night_next = Utils.castView(view, R.id.iv_night_next, "field 'iv_night_next'", ImageView.class);
        // Kept so unbind() can clear this listener.
        view7f0a03f4 = view;
        // The listener passes the clicked view through, so the activity's one onClick must tell
        // the views apart by the view or its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same pattern as the view above: typed field, kept reference, forwarding listener.
        view = Utils.findRequiredView(source, R.id.iv_day_next, "field 'iv_day_next' and method 'onClick'");
        target.iv_day_next = Utils.castView(view, R.id.iv_day_next, "field 'iv_day_next'", ImageView.class);
        view7f0a0396 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_avg_heart = Utils.findRequiredViewAsType(source, R.id.tv_avg_heart, "field 'tv_avg_heart'", TextView.class);
        target.tv_avg_temp = Utils.findRequiredViewAsType(source, R.id.tv_avg_temp, "field 'tv_avg_temp'", TextView.class);
        target.tv_deep_sleep_day = Utils.findRequiredViewAsType(source, R.id.tv_deep_sleep_day, "field 'tv_deep_sleep_day'", TextView.class);
        target.tv_light_sleep_day = Utils.findRequiredViewAsType(source, R.id.tv_light_sleep_day, "field 'tv_light_sleep_day'", TextView.class);
        target.tv_none_day = Utils.findRequiredViewAsType(source, R.id.tv_none_day, "field 'tv_none_day'", TextView.class);
        target.tv_awake_day = Utils.findRequiredViewAsType(source, R.id.tv_awake_day, "field 'tv_awake_day'", TextView.class);
        target.tv_under_arm_day = Utils.findRequiredViewAsType(source, R.id.tv_under_arm_day, "field 'tv_under_arm_day'", TextView.class);
        target.tv_deep_sleep_night = Utils.findRequiredViewAsType(source, R.id.tv_deep_sleep_night, "field 'tv_deep_sleep_night'", TextView.class);
        target.tv_light_sleep_night = Utils.findRequiredViewAsType(source, R.id.tv_light_sleep_night, "field 'tv_light_sleep_night'", TextView.class);
        target.tv_none_night = Utils.findRequiredViewAsType(source, R.id.tv_none_night, "field 'tv_none_night'", TextView.class);
        target.tv_awake_night = Utils.findRequiredViewAsType(source, R.id.tv_awake_night, "field 'tv_awake_night'", TextView.class);
        target.tv_under_arm_night = Utils.findRequiredViewAsType(source, R.id.tv_under_arm_night, "field 'tv_under_arm_night'", TextView.class);
        // The five chart fields are bound to ids whose names differ from the field names, for
        // example candle_chart_heart_foot goes into mCandleChartHeartFoot.
        target.mCandleChartHeartFoot = Utils.findRequiredViewAsType(source, R.id.candle_chart_heart_foot, "field 'mCandleChartHeartFoot'", CandleStickChart.class);
        target.mCandleChartTemperatureFoot = Utils.findRequiredViewAsType(source, R.id.candle_chart_temperature_foot, "field 'mCandleChartTemperatureFoot'", CandleStickChart.class);
        target.mCandleChartBlood = Utils.findRequiredViewAsType(source, R.id.candle_chart_blood, "field 'mCandleChartBlood'", CandleStickChart.class);
        target.mCandleChartTemperature = Utils.findRequiredViewAsType(source, R.id.candle_chart_temperature, "field 'mCandleChartTemperature'", CandleStickChart.class);
        target.mCandleChartHeart = Utils.findRequiredViewAsType(source, R.id.candle_chart_heart, "field 'mCandleChartHeart'", CandleStickChart.class);
        target.tv_avg_heart_foot = Utils.findRequiredViewAsType(source, R.id.tv_avg_heart_foot, "field 'tv_avg_heart_foot'", TextView.class);
        target.tv_avg_temp_foot = Utils.findRequiredViewAsType(source, R.id.tv_avg_temp_foot, "field 'tv_avg_temp_foot'", TextView.class);
        target.tv_avg_blood = Utils.findRequiredViewAsType(source, R.id.tv_avg_blood, "field 'tv_avg_blood'", TextView.class);
        // These nine text fields drop the "chart" part of their ids: tv_chart_heart_time goes into
        // tv_heart_time.
        target.tv_heart_time = Utils.findRequiredViewAsType(source, R.id.tv_chart_heart_time, "field 'tv_heart_time'", TextView.class);
        target.tv_heart_foot = Utils.findRequiredViewAsType(source, R.id.tv_chart_heart_foot, "field 'tv_heart_foot'", TextView.class);
        target.tv_heart_under_arm = Utils.findRequiredViewAsType(source, R.id.tv_chart_heart_under_arm, "field 'tv_heart_under_arm'", TextView.class);
        target.tv_temperature_time = Utils.findRequiredViewAsType(source, R.id.tv_chart_temperature_time, "field 'tv_temperature_time'", TextView.class);
        target.tv_temperature_foot = Utils.findRequiredViewAsType(source, R.id.tv_chart_temperature_foot, "field 'tv_temperature_foot'", TextView.class);
        target.tv_temperature_under_arm = Utils.findRequiredViewAsType(source, R.id.tv_chart_temperature_under_arm, "field 'tv_temperature_under_arm'", TextView.class);
        target.tv_blood_time = Utils.findRequiredViewAsType(source, R.id.tv_chart_blood_time, "field 'tv_blood_time'", TextView.class);
        target.tv_blood_foot = Utils.findRequiredViewAsType(source, R.id.tv_chart_blood_foot, "field 'tv_blood_foot'", TextView.class);
        target.tv_blood_under_arm = Utils.findRequiredViewAsType(source, R.id.tv_chart_blood_under_arm, "field 'tv_blood_under_arm'", TextView.class);
        // This view has a click handler but no field; the kept reference is the only handle
        // unbind() has to it.
        view = Utils.findRequiredView(source, R.id.linear_date, "method 'onClick'");
        view7f0a04ac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Click-only view like the one above, forwarding to the same onClick.
        view = Utils.findRequiredView(source, R.id.rl_sleep_day, "method 'onClick'");
        view7f0a081a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Last click-only view; after this every clickable view has its listener.
        view = Utils.findRequiredView(source, R.id.rl_sleep_night, "method 'onClick'");
        view7f0a081c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local so the fields can still be cleared after this.target is set to null
        // below.
        SockCalendarActivity target = this.target;
        // Guards against a second unbind(); the first call leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the activity holding the views after unbind. The list matches
        // the fields set in the constructor, so a field added there must be cleared here too.
        target.mcvCalendar = null;
        target.week_bar_week = null;
        target.tv_date = null;
        target.linear_mode_1 = null;
        target.linear_mode_2 = null;
        target.sleep_day_time = null;
        target.sleep_day_time_count = null;
        target.sleep_night_time = null;
        target.sleep_night_time_count = null;
        target.iv_night_next = null;
        target.iv_day_next = null;
        target.tv_avg_heart = null;
        target.tv_avg_temp = null;
        target.tv_deep_sleep_day = null;
        target.tv_light_sleep_day = null;
        target.tv_none_day = null;
        target.tv_awake_day = null;
        target.tv_under_arm_day = null;
        target.tv_deep_sleep_night = null;
        target.tv_light_sleep_night = null;
        target.tv_none_night = null;
        target.tv_awake_night = null;
        target.tv_under_arm_night = null;
        target.mCandleChartHeartFoot = null;
        target.mCandleChartTemperatureFoot = null;
        target.mCandleChartBlood = null;
        target.mCandleChartTemperature = null;
        target.mCandleChartHeart = null;
        target.tv_avg_heart_foot = null;
        target.tv_avg_temp_foot = null;
        target.tv_avg_blood = null;
        target.tv_heart_time = null;
        target.tv_heart_foot = null;
        target.tv_heart_under_arm = null;
        target.tv_temperature_time = null;
        target.tv_temperature_foot = null;
        target.tv_temperature_under_arm = null;
        target.tv_blood_time = null;
        target.tv_blood_foot = null;
        target.tv_blood_under_arm = null;

        // Listeners are removed because each one captures target; a view that outlives the binding
        // would otherwise keep the activity reachable.
        view7f0a03f4.setOnClickListener(null);
        view7f0a03f4 = null;
        view7f0a0396.setOnClickListener(null);
        view7f0a0396 = null;
        view7f0a04ac.setOnClickListener(null);
        view7f0a04ac = null;
        view7f0a081a.setOnClickListener(null);
        view7f0a081a = null;
        view7f0a081c.setOnClickListener(null);
        view7f0a081c = null;
    }
}
