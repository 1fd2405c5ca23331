/*
 * Binds the settings activity's views and click handlers. The constructor finds each view by id in
 * the source view and assigns it to the matching field. It also attaches debounced click listeners
 * to the device-info and alarm-clock rows, and these call the activity's methods. unbind clears
 * those fields and listeners.
 */
package com.tuya.smart.android.demo.warmer.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class WarmerSettingActivity_ViewBinding implements Unbinder {
  private WarmerSettingActivity target;

  private View llDeviceMsg;

  private View llClockAlarm;

  public WarmerSettingActivity_ViewBinding(WarmerSettingActivity target) {
    // With no source given, the activity's whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public WarmerSettingActivity_ViewBinding(final WarmerSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing view or a view of the wrong type makes binding fail,
    // and the quoted text names the field in that error.
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.tv_temp_unit = Utils.findRequiredViewAsType(source, R.id.tv_temp_unit, "field 'tv_temp_unit'", TextView.class);
    target.msg_alarm_switch = Utils.findRequiredViewAsType(source, R.id.msg_alarm_switch, "field 'msg_alarm_switch'", Switch.class);
    target.ll_temp_change = Utils.findRequiredViewAsType(source, R.id.ll_temp_change, "field 'll_temp_change'", LinearLayout.class);
    target.heat_alarm_switch = Utils.findRequiredViewAsType(source, R.id.heat_alarm_switch, "field 'heat_alarm_switch'", Switch.class);
    target.timeout_alarm_switch = Utils.findRequiredViewAsType(source, R.id.timeout_alarm_switch, "field 'timeout_alarm_switch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ll_device_msg, "method 'onClickDeviceInfo'");
    llDeviceMsg = view;
    // Debouncing ignores repeat clicks that arrive before the first one is handled, so one tap
    // opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeviceInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clock_alarm, "method 'onClickClockAlarm'");
    llClockAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClockAlarm();
      }
    });
  }

  @Override
  public void unbind() {
    WarmerSettingActivity target = this.target;
    // A null target marks the bindings as cleared, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_device_name = null;
    target.tv_temp_unit = null;
    target.msg_alarm_switch = null;
    target.ll_temp_change = null;
    target.heat_alarm_switch = null;
    target.timeout_alarm_switch = null;

    // The row views are kept only so their listeners can be removed here.
    llDeviceMsg.setOnClickListener(null);
    llDeviceMsg = null;
    llClockAlarm.setOnClickListener(null);
    llClockAlarm = null;
  }
}
