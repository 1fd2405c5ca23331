/*
 * Binds PreparationSettingActivity in the form of a generated ButterKnife binding. It looks up the
 * two picker rows, the confirm button and the two labels by id. It sends taps on confirm and the
 * left icon to the activity's OnClick through debouncing listeners. The row fields get no listener
 * here, because the activity sets its own in initView. unbind nulls those fields, detaches the two
 * listeners and throws if it is called a second time.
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

public class PreparationSettingActivity_ViewBinding implements Unbinder {
  private PreparationSettingActivity target;

  /**
   * Kept only so unbind can remove their listeners; the left icon has no field in the activity.
   */
  private View confirmView;

  private View ivLeftView;

  public PreparationSettingActivity_ViewBinding(PreparationSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreparationSettingActivity_ViewBinding(final PreparationSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // These lookups only find and cast the views, and a missing id throws during binding.
    target.rl_menstrual_length = Utils.findRequiredViewAsType(source, R.id.rl_menstrual_length, "field 'rl_menstrual_length'", RelativeLayout.class);
    target.rl_cycle_length = Utils.findRequiredViewAsType(source, R.id.rl_cycle_length, "field 'rl_cycle_length'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'OnClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.menstrual_length = Utils.findRequiredViewAsType(source, R.id.menstrual_length, "field 'menstrual_length'", TextView.class);
    target.cycle_length = Utils.findRequiredViewAsType(source, R.id.cycle_length, "field 'cycle_length'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'OnClick'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PreparationSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_menstrual_length = null;
    target.rl_cycle_length = null;
    target.confirm = null;
    target.menstrual_length = null;
    target.cycle_length = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
