/*
 * Binds the sock settings layout from a source view into the activity. Twenty-six views are only
 * looked up and stored. The factory-reset row, the FAQ row and the device-info row also get click
 * listeners that call the activity's handlers. Every lookup is required, so the layout must be set
 * before the binding is created. unbind may run only once: it nulls the activity's fields and
 * detaches the three listeners through the views kept here.
 */
package com.tuya.smart.android.demo.socks.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.tuya.smart.android.demo.R;

/** Binds SockSettingActivity's views and click handlers (written by hand: the build runs no annotation processor). */
public class SockSettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on this.
   */
  private SockSettingActivity target;

  private View viewll_faq;

  /**
   * The only stored reference to the device-info row, since the activity has no field for it.
   */
  private View viewll_device_info;

  private View viewll_factory_default;

  public SockSettingActivity_ViewBinding(SockSettingActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SockSettingActivity_ViewBinding(final SockSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // of the given type; the message carries the field name.
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    // No listener is set here for the switches.
    target.heart_alarm_switch = Utils.findRequiredViewAsType(source, R.id.heart_alarm_switch, "field 'heart_alarm_switch'", Switch.class);
    target.ll_heart_alarm_range = Utils.findRequiredViewAsType(source, R.id.ll_heart_alarm_range, "field 'll_heart_alarm_range'", LinearLayout.class);
    target.tv_heart_alarm_range = Utils.findRequiredViewAsType(source, R.id.tv_heart_alarm_range, "field 'tv_heart_alarm_range'", TextView.class);
    target.awake_alarm_switch = Utils.findRequiredViewAsType(source, R.id.awake_alarm_switch, "field 'awake_alarm_switch'", Switch.class);
    target.ll_awake_alarm_time = Utils.findRequiredViewAsType(source, R.id.ll_awake_alarm_time, "field 'll_awake_alarm_time'", LinearLayout.class);
    target.ll_awake_alarm_interval = Utils.findRequiredViewAsType(source, R.id.ll_awake_alarm_interval, "field 'll_awake_alarm_interval'", LinearLayout.class);
    target.ll_blood_oxygen = Utils.findRequiredViewAsType(source, R.id.ll_blood_oxygen, "field 'll_blood_oxygen'", LinearLayout.class);
    target.blood_oxygen_switch = Utils.findRequiredViewAsType(source, R.id.blood_oxygen_switch, "field 'blood_oxygen_switch'", Switch.class);
    target.ll_awake = Utils.findRequiredViewAsType(source, R.id.ll_awake, "field 'll_awake'", LinearLayout.class);
    target.ll_temp = Utils.findRequiredViewAsType(source, R.id.ll_temp, "field 'll_temp'", LinearLayout.class);
    target.temp_alarm_switch = Utils.findRequiredViewAsType(source, R.id.temp_alarm_switch, "field 'temp_alarm_switch'", Switch.class);
    target.rl_fall_alarm = Utils.findRequiredViewAsType(source, R.id.rl_fall_alarm, "field 'rl_fall_alarm'", RelativeLayout.class);
    target.fall_alarm_switch = Utils.findRequiredViewAsType(source, R.id.fall_alarm_switch, "field 'fall_alarm_switch'", Switch.class);
    target.ll_heart_alarm_interval = Utils.findRequiredViewAsType(source, R.id.ll_heart_alarm_interval, "field 'll_heart_alarm_interval'", LinearLayout.class);
    target.tv_heart_alarm_interval = Utils.findRequiredViewAsType(source, R.id.tv_heart_alarm_interval, "field 'tv_heart_alarm_interval'", TextView.class);
    target.ll_temp_alarm_interval = Utils.findRequiredViewAsType(source, R.id.ll_temp_alarm_interval, "field 'll_temp_alarm_interval'", LinearLayout.class);
    target.tv_temp_alarm_interval = Utils.findRequiredViewAsType(source, R.id.tv_temp_alarm_interval, "field 'tv_temp_alarm_interval'", TextView.class);
    target.ll_temp_alarm_value = Utils.findRequiredViewAsType(source, R.id.ll_temp_alarm_value, "field 'll_temp_alarm_value'", LinearLayout.class);
    target.tv_temp_value = Utils.findRequiredViewAsType(source, R.id.tv_temp_value, "field 'tv_temp_value'", TextView.class);
    target.ll_heart_alarm_time = Utils.findRequiredViewAsType(source, R.id.ll_heart_alarm_time, "field 'll_heart_alarm_time'", LinearLayout.class);
    target.tv_heart_alarm_time = Utils.findRequiredViewAsType(source, R.id.tv_heart_alarm_time, "field 'tv_heart_alarm_time'", TextView.class);
    target.ll_blood_oxygen_alarm_time = Utils.findRequiredViewAsType(source, R.id.ll_blood_oxygen_alarm_time, "field 'll_blood_oxygen_alarm_time'", LinearLayout.class);
    target.tv_blood_oxygen_alarm_time = Utils.findRequiredViewAsType(source, R.id.tv_blood_oxygen_alarm_time, "field 'tv_blood_oxygen_alarm_time'", TextView.class);
    target.ll_temp_alarm_time = Utils.findRequiredViewAsType(source, R.id.ll_temp_alarm_time, "field 'll_temp_alarm_time'", LinearLayout.class);
    target.tv_temp_time = Utils.findRequiredViewAsType(source, R.id.tv_temp_time, "field 'tv_temp_time'", TextView.class);
    // Bound both as a field and as a click target, so the same view is stored twice: in the
    // activity and here.
    view = Utils.findRequiredView(source, R.id.ll_factory_default, "field 'll_factory_default' and method 'onClickReset'");
    target.ll_factory_default = Utils.castView(view, R.id.ll_factory_default, "field 'll_factory_default'", LinearLayout.class);
    viewll_factory_default = view;
    // The debouncing listener ignores a click until the re-enable it posts on the main thread has
    // run, so a quick double tap triggers onClickReset once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_faq, "field 'll_faq' and method 'onClickFAQ'");
    target.ll_faq = Utils.castView(view, R.id.ll_faq, "field 'll_faq'", LinearLayout.class);
    viewll_faq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFAQ();
      }
    });
    // Bound for its click only: the view is found but neither cast nor stored in the activity.
    view = Utils.findRequiredView(source, R.id.ll_device_info, "method 'onClickDeviceInfo'");
    viewll_device_info = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeviceInfo();
      }
    });
  }

  @Override
  public void unbind() {
    SockSettingActivity target = this.target;
    // Throws on a second call, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails the check above.
    this.target = null;

    // The activity's view fields are null from here on; using them afterwards throws
    // NullPointerException.
    target.tv_device_name = null;
    target.heart_alarm_switch = null;
    target.ll_heart_alarm_range = null;
    target.tv_heart_alarm_range = null;
    target.awake_alarm_switch = null;
    target.ll_awake_alarm_time = null;
    target.ll_awake_alarm_interval = null;
    target.ll_blood_oxygen = null;
    target.blood_oxygen_switch = null;
    target.ll_awake = null;
    target.ll_temp = null;
    target.temp_alarm_switch = null;
    target.rl_fall_alarm = null;
    target.fall_alarm_switch = null;
    target.ll_heart_alarm_interval = null;
    target.tv_heart_alarm_interval = null;
    target.ll_temp_alarm_interval = null;
    target.tv_temp_alarm_interval = null;
    target.ll_temp_alarm_value = null;
    target.tv_temp_value = null;
    target.ll_heart_alarm_time = null;
    target.tv_heart_alarm_time = null;
    target.ll_blood_oxygen_alarm_time = null;
    target.tv_blood_oxygen_alarm_time = null;
    target.ll_temp_alarm_time = null;
    target.tv_temp_time = null;
    target.ll_factory_default = null;
    target.ll_faq = null;
    // Listeners are removed through the views kept here, because the activity's ll_faq and
    // ll_factory_default were just nulled and ll_device_info never had a field.
    viewll_faq.setOnClickListener(null);
    viewll_faq = null;
    viewll_device_info.setOnClickListener(null);
    viewll_device_info = null;
    viewll_factory_default.setOnClickListener(null);
    viewll_factory_default = null;
  }
}
