/*
 * Binds an AddTimeActivity's wheels, switch and texts into its fields and sends clicks on the
 * repeat row to the activity's onClick; unbind later clears those fields and detaches that
 * listener. The one-argument constructor binds against the window's decor view, so it needs the
 * content view to be set already. A binding can be cleared once only.
 */
package com.tuya.smart.android.demo.notification;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.widget.WheelView;

/**
 * Butter Knife binding for the do-not-disturb period screen: the four time wheels, the switch, the
 * texts of the period, and the repeat row's click to onClick.
 */
public class AddTimeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private AddTimeActivity target;

  /**
   * Kept only so unbind can take the click listener off the repeat row again.
   */
  private View view_relative_repeat;

  public AddTimeActivity_ViewBinding(AddTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTimeActivity_ViewBinding(final AddTimeActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife throws here if the id is absent or the view is of another type; the quoted text
    // names the field in that error.
    target.mStartHour = Utils.findRequiredViewAsType(source, R.id.start_hour, "field 'mStartHour'", WheelView.class);
    target.mStartMin = Utils.findRequiredViewAsType(source, R.id.start_min, "field 'mStartMin'", WheelView.class);
    target.mEndHour = Utils.findRequiredViewAsType(source, R.id.end_hour, "field 'mEndHour'", WheelView.class);
    target.mEndMin = Utils.findRequiredViewAsType(source, R.id.end_min, "field 'mEndMin'", WheelView.class);
    target.mSwNotDisturb = Utils.findRequiredViewAsType(source, R.id.switch_not_disturb, "field 'mSwNotDisturb'", Switch.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_days = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tv_days'", TextView.class);
    target.tv_next_day = Utils.findRequiredViewAsType(source, R.id.tv_next_day, "field 'tv_next_day'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_repeat, "method 'onClick'");
    view_relative_repeat = view;
    // The debouncing listener lets one click through and drops further clicks that arrive before
    // the next frame, so a fast double tap opens onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind hits the exception above instead of
    // running twice.
    this.target = null;

    target.mStartHour = null;
    target.mStartMin = null;
    target.mEndHour = null;
    target.mEndMin = null;
    target.mSwNotDisturb = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_days = null;
    target.tv_next_day = null;

    view_relative_repeat.setOnClickListener(null);
    view_relative_repeat = null;
  }
}
