/*
 * Binds BlueToothSleepMonitorActivity's view fields to views in its layout and routes clicks on
 * ten of them to the activity's click methods, using ButterKnife's Utils lookups and
 * DebouncingOnClickListener. Construction resolves each id against a root view, by default the
 * activity window's decor view, and fails if a required view is missing or has the wrong class.
 * The binding keeps the target and every clickable view so that unbind() can clear the activity's
 * fields and detach each listener. unbind() works only once per binding.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class BlueToothSleepMonitorActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind() sets it to null, which also marks the binding as already
   * cleared.
   */
  private BlueToothSleepMonitorActivity target;

  /**
   * Clickable views are kept here, apart from the activity's fields, so unbind() can still remove
   * their listeners after those fields are nulled.
   */
  private View iv_baby_state_view;

  private View battery_area_view;

  private View breath_area_view;

  private View temperature_area_view;

  private View hl_1_view;

  private View hl_2_view;

  private View hl_3_view;

  private View hl_5_view;

  private View rl_switch_alarm_view;

  private View rl_offline_view;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set;
   * otherwise the required lookups fail.
   */
  public BlueToothSleepMonitorActivity_ViewBinding(BlueToothSleepMonitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup passes a description string that ButterKnife puts into its exception message when
   * the id is absent or the view is not the expected class, naming the field and any click method
   * involved.
   */
  public BlueToothSleepMonitorActivity_ViewBinding(final BlueToothSleepMonitorActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_temperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tv_temperature'", TextView.class);
    target.tv_breath = Utils.findRequiredViewAsType(source, R.id.tv_breath, "field 'tv_breath'", TextView.class);
    target.tv_battery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tv_battery'", TextView.class);
    target.tv_use_state = Utils.findRequiredViewAsType(source, R.id.tv_use_state, "field 'tv_use_state'", TextView.class);
    target.tv_baby_state = Utils.findRequiredViewAsType(source, R.id.tv_baby_state, "field 'tv_baby_state'", TextView.class);
    target.iv_battery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'iv_battery'", ImageView.class);
    // A view that is both a field and a click target is fetched once, cast for the field, stored
    // for unbinding, and then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_baby_state, "field 'iv_baby_state' and method 'clickBaby'");
    target.iv_baby_state = Utils.castView(view, R.id.iv_baby_state, "field 'iv_baby_state'", ImageView.class);
    iv_baby_state_view = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap normally
    // runs clickBaby once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBaby();
      }
    });
    target.iv_bell = Utils.findRequiredViewAsType(source, R.id.iv_bell, "field 'iv_bell'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.battery_area, "field 'battery_area' and method 'clickBattery'");
    target.battery_area = Utils.castView(view, R.id.battery_area, "field 'battery_area'", RelativeLayout.class);
    battery_area_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBattery();
      }
    });
    view = Utils.findRequiredView(source, R.id.breath_area, "field 'breath_area' and method 'clickBreath'");
    target.breath_area = Utils.castView(view, R.id.breath_area, "field 'breath_area'", RelativeLayout.class);
    breath_area_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBreath();
      }
    });
    view = Utils.findRequiredView(source, R.id.temperature_area, "field 'temperature_area' and method 'clickTemp'");
    target.temperature_area = Utils.castView(view, R.id.temperature_area, "field 'temperature_area'", RelativeLayout.class);
    temperature_area_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTemp();
      }
    });
    // Views with no click method use findRequiredViewAsType, which does the lookup and the cast in
    // one step and attaches no listener.
    target.rl_shadow = Utils.findRequiredViewAsType(source, R.id.rl_shadow, "field 'rl_shadow'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.hl_1, "field 'hl_1' and method 'clickHL1'");
    target.hl_1 = Utils.castView(view, R.id.hl_1, "field 'hl_1'", ImageView.class);
    hl_1_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHL1();
      }
    });
    view = Utils.findRequiredView(source, R.id.hl_2, "field 'hl_2' and method 'clickHL2'");
    target.hl_2 = Utils.castView(view, R.id.hl_2, "field 'hl_2'", ImageView.class);
    hl_2_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHL2();
      }
    });
    view = Utils.findRequiredView(source, R.id.hl_3, "field 'hl_3' and method 'clickHL3'");
    target.hl_3 = Utils.castView(view, R.id.hl_3, "field 'hl_3'", ImageView.class);
    hl_3_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHL3();
      }
    });
    view = Utils.findRequiredView(source, R.id.hl_5, "field 'hl_5' and method 'clickHL5'");
    target.hl_5 = Utils.castView(view, R.id.hl_5, "field 'hl_5'", ImageView.class);
    hl_5_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHL5();
      }
    });
    target.iv_breath = Utils.findRequiredViewAsType(source, R.id.iv_breath, "field 'iv_breath'", ImageView.class);
    target.iv_temperature = Utils.findRequiredViewAsType(source, R.id.iv_temperature, "field 'iv_temperature'", ImageView.class);
    target.rl_baby_pic = Utils.findRequiredViewAsType(source, R.id.rl_baby_pic, "field 'rl_baby_pic'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_switch_alarm, "field 'rl_switch_alarm' and method 'clickAlarm'");
    target.rl_switch_alarm = Utils.castView(view, R.id.rl_switch_alarm, "field 'rl_switch_alarm'", RelativeLayout.class);
    rl_switch_alarm_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_offline, "field 'rl_offline' and method 'clickOffline'");
    target.rl_offline = Utils.castView(view, R.id.rl_offline, "field 'rl_offline'", RelativeLayout.class);
    rl_offline_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOffline();
      }
    });
    // Text and icon of the alarm switch row; they are bound without listeners because taps on the
    // surrounding rl_switch_alarm reach clickAlarm.
    target.iv_switch_alarm = Utils.findRequiredViewAsType(source, R.id.iv_switch_alarm, "field 'iv_switch_alarm'", ImageView.class);
    target.tv_switch_alarm = Utils.findRequiredViewAsType(source, R.id.tv_switch_alarm, "field 'tv_switch_alarm'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException because the first one cleared target. The target is
   * cleared first, then every bound field on the activity is set to null, then each stored view
   * loses its listener so it can no longer call into the activity.
   */
  @Override
  public void unbind() {
    BlueToothSleepMonitorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_temperature = null;
    target.tv_breath = null;
    target.tv_battery = null;
    target.tv_use_state = null;
    target.tv_baby_state = null;
    target.iv_battery = null;
    target.iv_baby_state = null;
    target.iv_bell = null;
    target.battery_area = null;
    target.breath_area = null;
    target.temperature_area = null;
    target.rl_shadow = null;
    target.hl_1 = null;
    target.hl_2 = null;
    target.hl_3 = null;
    target.hl_5 = null;
    target.iv_breath = null;
    target.iv_temperature = null;
    target.rl_baby_pic = null;
    target.rl_switch_alarm = null;
    target.rl_offline = null;
    target.iv_switch_alarm = null;
    target.tv_switch_alarm = null;

    // Listeners are removed through the stored view references, because the matching activity
    // fields are already null at this point.
    iv_baby_state_view.setOnClickListener(null);
    iv_baby_state_view = null;
    battery_area_view.setOnClickListener(null);
    battery_area_view = null;
    breath_area_view.setOnClickListener(null);
    breath_area_view = null;
    temperature_area_view.setOnClickListener(null);
    temperature_area_view = null;
    hl_1_view.setOnClickListener(null);
    hl_1_view = null;
    hl_2_view.setOnClickListener(null);
    hl_2_view = null;
    hl_3_view.setOnClickListener(null);
    hl_3_view = null;
    hl_5_view.setOnClickListener(null);
    hl_5_view = null;
    rl_switch_alarm_view.setOnClickListener(null);
    rl_switch_alarm_view = null;
    rl_offline_view.setOnClickListener(null);
    rl_offline_view = null;
  }
}
