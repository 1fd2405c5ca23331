/*
 * Connects HistoryDataActivity's chart, sleep-bar and label fields to views in its layout, and
 * later clears them. The constructor looks up each view by resource id under a root view, checks
 * its type and stores it straight into the activity's field. unbind sets every one of those fields
 * to null. The held target reference records whether the bindings are live, so unbind works once
 * per binding.
 */
package com.tuya.smart.android.demo.socks.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.socks.view.SleepView;

public class HistoryDataActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. It is null after unbind, which is how a second unbind is
     * detected.
     */
    private HistoryDataActivity target;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set.
     */
    public HistoryDataActivity_ViewBinding(HistoryDataActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HistoryDataActivity_ViewBinding(HistoryDataActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted text only names the field in that error.
        target.mChartHeart = Utils.findRequiredViewAsType(source, R.id.chart_heart, "field 'mChartHeart'", LineChart.class);
        target.mChartTemperature = Utils.findRequiredViewAsType(source, R.id.chart_temperature, "field 'mChartTemperature'", LineChart.class);
        target.mChartBlood = Utils.findRequiredViewAsType(source, R.id.chart_blood, "field 'mChartBlood'", LineChart.class);
        // Four sleep-stage bars (deep, light, awake, none), followed by their matching text
        // labels.
        target.deep_view = Utils.findRequiredViewAsType(source,R.id.deep_view,"field 'deep_view'", SleepView.class);
        target.light_view = Utils.findRequiredViewAsType(source,R.id.light_view,"field 'light_view'", SleepView.class);
        target.awake_view = Utils.findRequiredViewAsType(source,R.id.awake_view,"field 'awake_view'", SleepView.class);
        target.none_view = Utils.findRequiredViewAsType(source,R.id.none_view,"field 'none_view'", SleepView.class);
        target.tv_none_sleep = Utils.findRequiredViewAsType(source,R.id.tv_none_sleep,"field 'tv_none_sleep'", TextView.class);
        target.tv_awake_sleep = Utils.findRequiredViewAsType(source,R.id.tv_awake_sleep,"field 'tv_awake_sleep'", TextView.class);
        target.tv_light_sleep = Utils.findRequiredViewAsType(source,R.id.tv_light_sleep,"field 'tv_light_sleep'", TextView.class);
        target.tv_deep_sleep = Utils.findRequiredViewAsType(source,R.id.tv_deep_sleep,"field 'tv_deep_sleep'", TextView.class);

        // Labels for the average heart, temperature and blood values.
        target.tv_avg_heart = Utils.findRequiredViewAsType(source,R.id.tv_avg_heart,"field 'tv_avg_heart'", TextView.class);
        target.tv_avg_temp = Utils.findRequiredViewAsType(source,R.id.tv_avg_temp,"field 'tv_avg_temp'", TextView.class);
        target.tv_avg_blood = Utils.findRequiredViewAsType(source,R.id.tv_avg_blood,"field 'tv_avg_blood'", TextView.class);

    }

    @Override
    public void unbind() {
        // Takes a local copy before clearing the field, so the views can still be nulled after the
        // binding is marked cleared.
        HistoryDataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity no longer holds references to its views.
        target.mChartHeart = null;
        target.mChartTemperature = null;
        target.mChartBlood = null;


        target.deep_view = null;
        target.light_view = null;
        target.awake_view = null;
        target.none_view = null;
        target.tv_none_sleep = null;
        target.tv_awake_sleep = null;
        target.tv_light_sleep = null;
        target.tv_deep_sleep = null;

        target.tv_avg_heart = null;
        target.tv_avg_temp = null;
        target.tv_avg_blood = null;
    }
}
