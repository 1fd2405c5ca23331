/*
 * Binds the sleep report screen's views to SleepReportActivity fields and routes clicks on its
 * seven Histogram charts to the activity's onClick, then undoes all of it in unbind. The
 * constructors look up every view by id under one root and fail at once if any is missing or of
 * the wrong type. Each chart is also kept in a private field so its listener can be detached
 * later. The binding holds the activity in target from construction until unbind, which may be
 * called at most once.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.utils.view.Histogram;

public class SleepReportActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null in unbind, which is how a second unbind call is
   * detected.
   */
  private SleepReportActivity target;

  /**
   * Chart references kept only so unbind can remove their click listeners, one field per clickable
   * chart, in chart1 to chart7 order.
   */
  private View view7f0a0162;

  private View view7f0a0163;

  private View view7f0a0164;

  private View view7f0a0165;

  private View view7f0a0166;

  private View view7f0a0167;

  private View view7f0a0168;

  /**
   * Uses the window's decor view as the lookup root, so it only works after the activity has
   * called setContentView; otherwise the required lookups below find nothing and throw.
   */
  public SleepReportActivity_ViewBinding(SleepReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds from an explicit root view. Each required lookup throws IllegalStateException when the
   * id is absent under source, naming the field from the quoted description string. A layout
   * missing any of these ids therefore fails here rather than with a later null pointer.
   */
  public SleepReportActivity_ViewBinding(final SleepReportActivity target, View source) {
    this.target = target;

    // Scratch variable: each chart is looked up, cast, stored and given its listener before the
    // next chart overwrites it.
    View view;
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_sleep_total_time = Utils.findRequiredViewAsType(source, R.id.tv_sleep_total_time, "field 'tv_sleep_total_time'", TextView.class);
    target.tv_sleep_max_time = Utils.findRequiredViewAsType(source, R.id.tv_sleep_max_time, "field 'tv_sleep_max_time'", TextView.class);
    target.tv_sleep_cry_count = Utils.findRequiredViewAsType(source, R.id.tv_sleep_cry_count, "field 'tv_sleep_cry_count'", TextView.class);
    target.tv_sleep_smile_count = Utils.findRequiredViewAsType(source, R.id.tv_sleep_smile_count, "field 'tv_sleep_smile_count'", TextView.class);
    // Found as a plain View first, so the same instance can be cast into the typed field and also
    // kept untyped for listener removal; castView throws if it is not a Histogram.
    view = Utils.findRequiredView(source, R.id.chart1, "field 'chart1' and method 'onClick'");
    target.chart1 = Utils.castView(view, R.id.chart1, "field 'chart1'", Histogram.class);
    view7f0a0162 = view;
    // All seven charts call the same onClick and pass the clicked view, so the activity must tell
    // the charts apart by that view, for example its id. The debouncing listener drops a click
    // that arrives while an earlier one is still being handled, so a rapid double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chart2, "field 'chart2' and method 'onClick'");
    target.chart2 = Utils.castView(view, R.id.chart2, "field 'chart2'", Histogram.class);
    view7f0a0163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chart3, "field 'chart3' and method 'onClick'");
    target.chart3 = Utils.castView(view, R.id.chart3, "field 'chart3'", Histogram.class);
    view7f0a0164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chart4, "field 'chart4' and method 'onClick'");
    target.chart4 = Utils.castView(view, R.id.chart4, "field 'chart4'", Histogram.class);
    view7f0a0165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chart5, "field 'chart5' and method 'onClick'");
    target.chart5 = Utils.castView(view, R.id.chart5, "field 'chart5'", Histogram.class);
    view7f0a0166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chart6, "field 'chart6' and method 'onClick'");
    target.chart6 = Utils.castView(view, R.id.chart6, "field 'chart6'", Histogram.class);
    view7f0a0167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chart7, "field 'chart7' and method 'onClick'");
    target.chart7 = Utils.castView(view, R.id.chart7, "field 'chart7'", Histogram.class);
    view7f0a0168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain text views with no listeners, so they need no extra reference and are cleared only
    // through the target fields in unbind.
    target.tv_x_1 = Utils.findRequiredViewAsType(source, R.id.tv_x_1, "field 'tv_x_1'", TextView.class);
    target.tv_x_2 = Utils.findRequiredViewAsType(source, R.id.tv_x_2, "field 'tv_x_2'", TextView.class);
    target.tv_x_3 = Utils.findRequiredViewAsType(source, R.id.tv_x_3, "field 'tv_x_3'", TextView.class);
    target.tv_x_4 = Utils.findRequiredViewAsType(source, R.id.tv_x_4, "field 'tv_x_4'", TextView.class);
    target.tv_x_5 = Utils.findRequiredViewAsType(source, R.id.tv_x_5, "field 'tv_x_5'", TextView.class);
    target.tv_x_6 = Utils.findRequiredViewAsType(source, R.id.tv_x_6, "field 'tv_x_6'", TextView.class);
    target.tv_x_7 = Utils.findRequiredViewAsType(source, R.id.tv_x_7, "field 'tv_x_7'", TextView.class);
    target.tv_y_12 = Utils.findRequiredViewAsType(source, R.id.tv_y_12, "field 'tv_y_12'", TextView.class);
    target.tv_y_1 = Utils.findRequiredViewAsType(source, R.id.tv_y_1, "field 'tv_y_1'", TextView.class);
    target.tv_y_2 = Utils.findRequiredViewAsType(source, R.id.tv_y_2, "field 'tv_y_2'", TextView.class);
    target.tv_y_3 = Utils.findRequiredViewAsType(source, R.id.tv_y_3, "field 'tv_y_3'", TextView.class);
    target.tv_y_4 = Utils.findRequiredViewAsType(source, R.id.tv_y_4, "field 'tv_y_4'", TextView.class);
    target.tv_y_5 = Utils.findRequiredViewAsType(source, R.id.tv_y_5, "field 'tv_y_5'", TextView.class);
    target.tv_y_6 = Utils.findRequiredViewAsType(source, R.id.tv_y_6, "field 'tv_y_6'", TextView.class);
    target.tv_y_7 = Utils.findRequiredViewAsType(source, R.id.tv_y_7, "field 'tv_y_7'", TextView.class);
    target.tv_y_8 = Utils.findRequiredViewAsType(source, R.id.tv_y_8, "field 'tv_y_8'", TextView.class);
    target.tv_y_9 = Utils.findRequiredViewAsType(source, R.id.tv_y_9, "field 'tv_y_9'", TextView.class);
    target.tv_y_10 = Utils.findRequiredViewAsType(source, R.id.tv_y_10, "field 'tv_y_10'", TextView.class);
    target.tv_y_11 = Utils.findRequiredViewAsType(source, R.id.tv_y_11, "field 'tv_y_11'", TextView.class);
  }

  /**
   * target is cleared before anything else, so a repeated call throws instead of touching fields
   * that are already null.
   */
  @Override
  public void unbind() {
    SleepReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.tv_sleep_total_time = null;
    target.tv_sleep_max_time = null;
    target.tv_sleep_cry_count = null;
    target.tv_sleep_smile_count = null;
    target.chart1 = null;
    target.chart2 = null;
    target.chart3 = null;
    target.chart4 = null;
    target.chart5 = null;
    target.chart6 = null;
    target.chart7 = null;
    target.tv_x_1 = null;
    target.tv_x_2 = null;
    target.tv_x_3 = null;
    target.tv_x_4 = null;
    target.tv_x_5 = null;
    target.tv_x_6 = null;
    target.tv_x_7 = null;
    target.tv_y_12 = null;
    target.tv_y_1 = null;
    target.tv_y_2 = null;
    target.tv_y_3 = null;
    target.tv_y_4 = null;
    target.tv_y_5 = null;
    target.tv_y_6 = null;
    target.tv_y_7 = null;
    target.tv_y_8 = null;
    target.tv_y_9 = null;
    target.tv_y_10 = null;
    target.tv_y_11 = null;

    // Each listener is removed because the anonymous listener captures target; a chart view that
    // outlived the activity would otherwise keep it reachable.
    view7f0a0162.setOnClickListener(null);
    view7f0a0162 = null;
    view7f0a0163.setOnClickListener(null);
    view7f0a0163 = null;
    view7f0a0164.setOnClickListener(null);
    view7f0a0164 = null;
    view7f0a0165.setOnClickListener(null);
    view7f0a0165 = null;
    view7f0a0166.setOnClickListener(null);
    view7f0a0166 = null;
    view7f0a0167.setOnClickListener(null);
    view7f0a0167 = null;
    view7f0a0168.setOnClickListener(null);
    view7f0a0168 = null;
  }
}
