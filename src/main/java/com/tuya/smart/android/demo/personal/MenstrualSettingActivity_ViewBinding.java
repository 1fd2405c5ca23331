/*
 * Binds a MenstrualSettingActivity to its layout. The constructor finds each required view under a
 * source view, fills five activity fields, and sends clicks from the confirm button and iv_left to
 * the activity's OnClick through debouncing listeners. The two clickable views are also kept here
 * so unbind can remove their listeners; unbind clears everything and throws if it is called a
 * second time.
 */
package com.tuya.smart.android.demo.personal;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class MenstrualSettingActivity_ViewBinding implements Unbinder {
  private MenstrualSettingActivity target;

  /**
   * Held only for unbind; the row layouts and TextViews need no such field because no listener is
   * set on them here.
   */
  private View view7f0903ab;

  private View view7f0903af;

  public MenstrualSettingActivity_ViewBinding(MenstrualSettingActivity target) {
    // Searches the window's decor view, so the content view must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MenstrualSettingActivity_ViewBinding(final MenstrualSettingActivity target, View source) {
    this.target = target;

    View view;
    // No listener is set on the row layouts here; the activity sets its own picker-opening
    // listeners on them in initView.
    target.rl_menstrual_length = Utils.findRequiredViewAsType(source, R.id.rl_menstrual_length, "field 'rl_menstrual_length'", RelativeLayout.class);
    target.rl_cycle_length = Utils.findRequiredViewAsType(source, R.id.rl_cycle_length, "field 'rl_cycle_length'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'OnClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    view7f0903ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.menstrual_length = Utils.findRequiredViewAsType(source, R.id.menstrual_length, "field 'menstrual_length'", TextView.class);
    target.cycle_length = Utils.findRequiredViewAsType(source, R.id.cycle_length, "field 'cycle_length'", TextView.class);
    // iv_left is not stored on the activity; clicking it leads to onBackPressed through OnClick.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'OnClick'");
    view7f0903af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MenstrualSettingActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_menstrual_length = null;
    target.rl_cycle_length = null;
    target.confirm = null;
    target.menstrual_length = null;
    target.cycle_length = null;

    // Listeners are removed before the references are dropped, so the views no longer reach the
    // activity.
    view7f0903ab.setOnClickListener(null);
    view7f0903ab = null;
    view7f0903af.setOnClickListener(null);
    view7f0903af = null;
  }
}
