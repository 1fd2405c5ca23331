/*
 * Binds the widgets of a BreastPump1Fragment layout to that fragment's fields and later releases
 * them. The constructor takes the fragment and the root view of its layout, looks up each widget
 * by resource id and writes it straight into a fragment field, so those fields must be reachable
 * from this package. unbind reverses that by nulling every field the constructor set. It must
 * follow the constructor and run only once, since a second call finds no target and throws.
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

public class BreastPump1Fragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; set by the constructor and cleared by unbind, which
   * treats it as the sign that bindings are still live.
   */
  private BreastPump1Fragment target;

  /**
   * Each lookup searches source for the id and casts the view to the given class; a missing view
   * or a wrong type fails with the quoted field name in the message, and fields assigned before
   * that failure stay set.
   */
  public BreastPump1Fragment_ViewBinding(BreastPump1Fragment target, View source) {
    this.target = target;

    target.pic_log = Utils.findRequiredViewAsType(source, R.id.pic_log, "field 'pic_log'", ImageView.class);
    target.tv_shutdown = Utils.findRequiredViewAsType(source, R.id.tv_shutdown, "field 'tv_shutdown'", TextView.class);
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
    target.ble_state = Utils.findRequiredViewAsType(source, R.id.ble_state, "field 'ble_state'", LinearLayout.class);
    // The field name and the layout id differ here: rangeSeekBar is filled from neil_seekbar, so
    // renaming either side must keep this pairing.
    target.rangeSeekBar = Utils.findRequiredViewAsType(source, R.id.neil_seekbar, "field 'rangeSeekBar'", RangeSeekBar.class);
    target.suck_seekbar = Utils.findRequiredViewAsType(source, R.id.suck_seekbar, "field 'suck_seekbar'", RangeSeekBar.class);
    target.breast_pump_show = Utils.findRequiredViewAsType(source, R.id.breast_pump_show, "field 'breast_pump_show'", RelativeLayout.class);
    target.breast_pump_connect = Utils.findRequiredViewAsType(source, R.id.breast_pump_connect, "field 'breast_pump_connect'", RelativeLayout.class);
    target.tv_battery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tv_battery'", TextView.class);
    target.use_time_title = Utils.findRequiredViewAsType(source, R.id.use_time_title, "field 'use_time_title'", TextView.class);
    target.use_time = Utils.findRequiredViewAsType(source, R.id.use_time, "field 'use_time'", TextView.class);
    target.use_mode = Utils.findRequiredViewAsType(source, R.id.use_mode, "field 'use_mode'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling this.target before the fields are cleared makes any later
    // call hit the null check and throw instead of clearing again.
    BreastPump1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the layout's views, so they can be
    // freed once the view is gone; every field set in the constructor has a matching line here.
    target.pic_log = null;
    target.tv_shutdown = null;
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
  }
}
