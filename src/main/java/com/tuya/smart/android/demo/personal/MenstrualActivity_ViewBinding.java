/*
 * Connects a MenstrualActivity to its layout. The constructor looks up each required view inside a
 * source view and stores it in the activity's fields. Clicks from six views go to the activity's
 * single OnClick method through debouncing listeners. This object keeps its own references to the
 * clickable views so unbind can later detach their listeners. unbind clears the activity fields
 * and these references and may run only once, because a second call finds target null and throws.
 */
package com.tuya.smart.android.demo.personal;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class MenstrualActivity_ViewBinding implements Unbinder {
  private MenstrualActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; there is one such field per
   * clickable view, while the three TextViews get none because no listener is set on them.
   */
  private View view7f0905d6;

  private View view7f0905d4;

  private View view7f0905d5;

  private View view7f0905d3;

  private View view7f0903af;

  private View view7f0903ac;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs or the required-view lookups fail.
   */
  public MenstrualActivity_ViewBinding(MenstrualActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MenstrualActivity_ViewBinding(final MenstrualActivity target, View source) {
    this.target = target;

    // view is reused for every lookup; each block copies the found view into its own field before
    // the next lookup overwrites it.
    View view;
    // The lookup throws, naming this field and method, if the id is absent from source, so every
    // listed id must exist in the layout.
    view = Utils.findRequiredView(source, R.id.rl_menstrual_record, "field 'rl_menstrual_record' and method 'OnClick'");
    target.rl_menstrual_record = Utils.castView(view, R.id.rl_menstrual_record, "field 'rl_menstrual_record'", RelativeLayout.class);
    view7f0905d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six views share one handler; the activity tells them apart by the view passed in,
        // here the clicked RelativeLayout itself.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menstrual_volume, "field 'rl_menstrual_volume' and method 'OnClick'");
    target.rl_menstrual_volume = Utils.castView(view, R.id.rl_menstrual_volume, "field 'rl_menstrual_volume'", RelativeLayout.class);
    view7f0905d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menstrual_secretion, "field 'rl_menstrual_secretion' and method 'OnClick'");
    target.rl_menstrual_secretion = Utils.castView(view, R.id.rl_menstrual_secretion, "field 'rl_menstrual_secretion'", RelativeLayout.class);
    view7f0905d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menstrual_symptom, "field 'rl_menstrual_symptom' and method 'OnClick'");
    target.rl_menstrual_symptom = Utils.castView(view, R.id.rl_menstrual_symptom, "field 'rl_menstrual_symptom'", RelativeLayout.class);
    view7f0905d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These three are bound by type only, with no click handling.
    target.tv_menstrual_volume = Utils.findRequiredViewAsType(source, R.id.tv_menstrual_volume, "field 'tv_menstrual_volume'", TextView.class);
    target.tv_menstrual_secretion = Utils.findRequiredViewAsType(source, R.id.tv_menstrual_secretion, "field 'tv_menstrual_secretion'", TextView.class);
    target.tv_menstrual_symptom = Utils.findRequiredViewAsType(source, R.id.tv_menstrual_symptom, "field 'tv_menstrual_symptom'", TextView.class);
    // iv_left and iv_right are not stored on the activity; only their listeners are set, and the
    // views are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'OnClick'");
    view7f0903af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'OnClick'");
    view7f0903ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MenstrualActivity target = this.target;
    // Clearing target before the rest means any later call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_menstrual_record = null;
    target.rl_menstrual_volume = null;
    target.rl_menstrual_secretion = null;
    target.rl_menstrual_symptom = null;
    target.tv_menstrual_volume = null;
    target.tv_menstrual_secretion = null;
    target.tv_menstrual_symptom = null;

    // Each listener captured target, so removing it drops the view's path back to the activity.
    view7f0905d6.setOnClickListener(null);
    view7f0905d6 = null;
    view7f0905d4.setOnClickListener(null);
    view7f0905d4 = null;
    view7f0905d5.setOnClickListener(null);
    view7f0905d5 = null;
    view7f0905d3.setOnClickListener(null);
    view7f0905d3 = null;
    view7f0903af.setOnClickListener(null);
    view7f0903af = null;
    view7f0903ac.setOnClickListener(null);
    view7f0903ac = null;
  }
}
