/*
 * Looks up each required view in the inflated layout, casts it and stores it on the fragment's
 * fields. Clicks on the day, week and month tabs and on the history row all go to the single
 * target.onClick. unbind() undoes all of this so the fragment keeps no views after its view is
 * gone, and it may run only once. The four clickable views are kept here as well because unbind
 * must clear their listeners.
 */
package com.tuya.smart.android.demo.warmer.fragment;

import android.view.View;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.github.mikephil.charting.charts.BarChart;
import com.tuya.smart.android.demo.R;

/**
 * Binds the views and clicks that HistoryDataFragment declares with @BindView and @OnClick (written by hand:
 * the build runs no annotation processor).
 */
public class HistoryDataFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call is caught through it.
   */
  private HistoryDataFragment target;
  /**
   * Kept only so unbind can detach its listener.
   */
  private View viewRlDataHistory;
  private View viewTvMonth;
  private View viewTvWeek;
  private View viewTvDay;

  public HistoryDataFragment_ViewBinding(final HistoryDataFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", RecyclerView.class);
    // findRequiredView followed by castView is used where the same view needs both a field and a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_day, "field 'mTvDay' and method 'onClick'");
    target.mTvDay = Utils.castView(view, R.id.tv_day, "field 'mTvDay'", TextView.class);
    viewTvDay = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // reset on the main thread, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All tabs share one onClick, which receives the tapped view to tell them apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week, "field 'mTvWeek' and method 'onClick'");
    target.mTvWeek = Utils.castView(view, R.id.tv_week, "field 'mTvWeek'", TextView.class);
    viewTvWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'mTvMonth' and method 'onClick'");
    target.mTvMonth = Utils.castView(view, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    viewTvMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mChartWeek = Utils.findRequiredViewAsType(source, R.id.chart_week, "field 'mChartWeek'", BarChart.class);
    target.mChartMonth = Utils.findRequiredViewAsType(source, R.id.chart_month, "field 'mChartMonth'", BarChart.class);
    target.mDataDay = Utils.findRequiredViewAsType(source, R.id.scroll_day, "field 'mDataDay'", NestedScrollView.class);
    target.mDataWeek = Utils.findRequiredViewAsType(source, R.id.scroll_week, "field 'mDataWeek'", NestedScrollView.class);
    target.mDataMonth = Utils.findRequiredViewAsType(source, R.id.scroll_month, "field 'mDataMonth'", NestedScrollView.class);
    target.mTvWarmerDrinkCount = Utils.findRequiredViewAsType(source, R.id.tv_warmer_drink_count, "field 'mTvWarmerDrinkCount'", TextView.class);
    target.mTvWarmerDrink = Utils.findRequiredViewAsType(source, R.id.tv_warmer_drink, "field 'mTvWarmerDrink'", TextView.class);
    target.mTvWarmerDrinkCountWeek = Utils.findRequiredViewAsType(source, R.id.tv_warmer_drink_count_week, "field 'mTvWarmerDrinkCountWeek'", TextView.class);
    target.mTvWarmerDrinkWeek = Utils.findRequiredViewAsType(source, R.id.tv_warmer_drink_week, "field 'mTvWarmerDrinkWeek'", TextView.class);
    target.mTvWarmerDrinkCountMonth = Utils.findRequiredViewAsType(source, R.id.tv_warmer_drink_count_month, "field 'mTvWarmerDrinkCountMonth'", TextView.class);
    target.mTvWarmerDrinkMonth = Utils.findRequiredViewAsType(source, R.id.tv_warmer_drink_month, "field 'mTvWarmerDrinkMonth'", TextView.class);
    // This view only takes clicks, so no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.rl_data_history, "method 'onClick'");
    viewRlDataHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryDataFragment target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above even if this one
    // stops partway.
    this.target = null;

    target.mRvData = null;
    target.mTvDay = null;
    target.mTvWeek = null;
    target.mTvMonth = null;
    target.mChartWeek = null;
    target.mChartMonth = null;
    target.mDataDay = null;
    target.mDataWeek = null;
    target.mDataMonth = null;
    target.mTvWarmerDrinkCount = null;
    target.mTvWarmerDrink = null;
    target.mTvWarmerDrinkCountWeek = null;
    target.mTvWarmerDrinkWeek = null;
    target.mTvWarmerDrinkCountMonth = null;
    target.mTvWarmerDrinkMonth = null;

    // Listeners are removed so the views stop holding this binding's listeners, which reference
    // the fragment.
    viewRlDataHistory.setOnClickListener(null);
    viewRlDataHistory = null;
    viewTvMonth.setOnClickListener(null);
    viewTvMonth = null;
    viewTvWeek.setOnClickListener(null);
    viewTvWeek = null;
    viewTvDay.setOnClickListener(null);
    viewTvDay = null;
  }
}
