/*
 * Connects the views of a JRDB301BreastPumpFragment's inflated layout to that fragment's fields,
 * and later lets them go. The constructor looks up each view by its resource id under the given
 * root view and stores it in the matching field of the target. unbind() reverses this by setting
 * those same fields back to null. The binding keeps the fragment only until unbind() runs, so the
 * constructor comes first and unbind() may be called only once.
 */
package com.tuya.smart.android.demo.bluetooth.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;
import com.tuya.smart.android.demo.R;

public class JRDB301BreastPumpFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled. unbind() sets it to null, and that null is what marks
   * the bindings as already cleared.
   */
  private JRDB301BreastPumpFragment target;

  /**
   * Every lookup is required. If source has no view with one of these ids, or the view is not of
   * the given class, findRequiredViewAsType throws IllegalStateException, and the quoted field
   * text names the culprit in the message. A layout that lacks any of these 28 views therefore
   * fails here rather than with a later NullPointerException.
   */
  public JRDB301BreastPumpFragment_ViewBinding(JRDB301BreastPumpFragment target, View source) {
    this.target = target;

    target.pic_log = Utils.findRequiredViewAsType(source, R.id.pic_log, "field 'pic_log'", ImageView.class);
    target.iv_start = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'iv_start'", ImageView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_memory = Utils.findRequiredViewAsType(source, R.id.tv_memory, "field 'tv_memory'", TextView.class);
    target.iv_light = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'iv_light'", ImageView.class);
    target.iv_battery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'iv_battery'", ImageView.class);
    target.ll_shutdown = Utils.findRequiredViewAsType(source, R.id.ll_shutdown, "field 'll_shutdown'", LinearLayout.class);
    target.ll_start = Utils.findRequiredViewAsType(source, R.id.ll_start, "field 'll_start'", LinearLayout.class);
    target.ll_light = Utils.findRequiredViewAsType(source, R.id.ll_light, "field 'll_light'", LinearLayout.class);
    target.ll_memory = Utils.findRequiredViewAsType(source, R.id.ll_memory, "field 'll_memory'", LinearLayout.class);
    target.lactation = Utils.findRequiredViewAsType(source, R.id.lactation, "field 'lactation'", TextView.class);
    target.breast_sucking = Utils.findRequiredViewAsType(source, R.id.breast_sucking, "field 'breast_sucking'", TextView.class);
    target.suck = Utils.findRequiredViewAsType(source, R.id.suck, "field 'suck'", TextView.class);
    target.massage = Utils.findRequiredViewAsType(source, R.id.massage, "field 'massage'", TextView.class);
    target.connect_message = Utils.findRequiredViewAsType(source, R.id.connect_message, "field 'connect_message'", TextView.class);
    // ble_state is a LinearLayout, as in the other pump fragments that inflate the same layout.
    target.ble_state = Utils.findRequiredViewAsType(source, R.id.ble_state, "field 'ble_state'", LinearLayout.class);
    // The id and the field name differ on this line: the view with id neil_seekbar is stored in
    // rangeSeekBar, so renaming either side means changing this line.
    target.rangeSeekBar = Utils.findRequiredViewAsType(source, R.id.neil_seekbar, "field 'rangeSeekBar'", RangeSeekBar.class);
    target.suck_seekbar = Utils.findRequiredViewAsType(source, R.id.suck_seekbar, "field 'suck_seekbar'", RangeSeekBar.class);
    target.breast_pump_show = Utils.findRequiredViewAsType(source, R.id.breast_pump_show, "field 'breast_pump_show'", RelativeLayout.class);
    target.breast_pump_connect = Utils.findRequiredViewAsType(source, R.id.breast_pump_connect, "field 'breast_pump_connect'", RelativeLayout.class);
    target.tv_battery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tv_battery'", TextView.class);
    target.use_time_title = Utils.findRequiredViewAsType(source, R.id.use_time_title, "field 'use_time_title'", TextView.class);
    target.use_time = Utils.findRequiredViewAsType(source, R.id.use_time, "field 'use_time'", TextView.class);
    target.use_mode = Utils.findRequiredViewAsType(source, R.id.use_mode, "field 'use_mode'", TextView.class);
    target.connect_title = Utils.findRequiredViewAsType(source, R.id.connect_title, "field 'connect_title'", TextView.class);
    target.tv_switch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tv_switch'", TextView.class);
    target.iv_shutdown = Utils.findRequiredViewAsType(source, R.id.iv_shutdown, "field 'iv_shutdown'", ImageView.class);
    // Unlike the two NewBreastPump bindings below, this one also requires an rl_battery
    // RelativeLayout, so a layout without it fails only for this fragment.
    target.rl_battery = Utils.findRequiredViewAsType(source, R.id.rl_battery, "field 'rl_battery'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the fragment into a local before the field is cleared, so the nulling below still has
    // the fragment to work on.
    JRDB301BreastPumpFragment target = this.target;
    // A second unbind() finds the field already null and throws, instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor filled, one for one, so the fragment stops holding
    // these view objects. Any fragment code that touches them after unbinding sees null.
    target.pic_log = null;
    target.iv_start = null;
    target.tv_start = null;
    target.tv_memory = null;
    target.iv_light = null;
    target.iv_battery = null;
    target.ll_shutdown = null;
    target.ll_start = null;
    target.ll_light = null;
    target.ll_memory = null;
    target.lactation = null;
    target.breast_sucking = null;
    target.suck = null;
    target.massage = null;
    target.connect_message = null;
    target.ble_state = null;
    target.rangeSeekBar = null;
    target.suck_seekbar = null;
    target.breast_pump_show = null;
    target.breast_pump_connect = null;
    target.tv_battery = null;
    target.use_time_title = null;
    target.use_time = null;
    target.use_mode = null;
    target.connect_title = null;
    target.tv_switch = null;
    target.iv_shutdown = null;
    target.rl_battery = null;
  }
}
