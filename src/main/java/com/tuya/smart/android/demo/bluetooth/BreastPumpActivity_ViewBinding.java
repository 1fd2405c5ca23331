/*
 * Fills the view fields of BreastPumpActivity from a view hierarchy and empties them again when
 * released. One constructor does all the lookups at once, so the activity's layout must already be
 * set before a binding is created. unbind nulls every field the constructor filled, may be called
 * only once per binding, and leaves the binding with no reference to the activity.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.widget.ControlViewpger;

public class BreastPumpActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private BreastPumpActivity target;

  /**
   * Uses the window's decor view as the search root, so each id below is looked up across the
   * whole window content; this works only after the activity has set its content view.
   */
  public BreastPumpActivity_ViewBinding(BreastPumpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up each id under source and assigns the view to the matching field. Every lookup is
   * required: if an id is absent from the tree, or the view there is not of the requested class,
   * the library throws an IllegalStateException naming the field in the quoted description. The
   * layout and the field types must therefore stay in step, and the first failure stops the
   * remaining lookups.
   */
  public BreastPumpActivity_ViewBinding(BreastPumpActivity target, View source) {
    this.target = target;

    // The field rangeSeekBar is bound to the view with id neil_seekbar, the only binding here
    // whose field name differs from its id.
    target.rangeSeekBar = Utils.findRequiredViewAsType(source, R.id.neil_seekbar, "field 'rangeSeekBar'", RangeSeekBar.class);
    target.suck_seekbar = Utils.findRequiredViewAsType(source, R.id.suck_seekbar, "field 'suck_seekbar'", RangeSeekBar.class);
    target.breast_pump_show = Utils.findRequiredViewAsType(source, R.id.breast_pump_show, "field 'breast_pump_show'", RelativeLayout.class);
    target.breast_pump_connect = Utils.findRequiredViewAsType(source, R.id.breast_pump_connect, "field 'breast_pump_connect'", RelativeLayout.class);
    target.breast_dev1 = Utils.findRequiredViewAsType(source, R.id.breast_dev1, "field 'breast_dev1'", RelativeLayout.class);
    target.breast_dev2 = Utils.findRequiredViewAsType(source, R.id.breast_dev2, "field 'breast_dev2'", RelativeLayout.class);
    target.action_bar_layout = Utils.findRequiredViewAsType(source, R.id.action_bar_layout, "field 'action_bar_layout'", FrameLayout.class);
    target.action_bar_two = Utils.findRequiredViewAsType(source, R.id.action_bar_two, "field 'action_bar_two'", FrameLayout.class);
    // Cast to the project's ControlViewpger widget, so the layout must declare that class for this
    // id.
    target.home_fragment_container = Utils.findRequiredViewAsType(source, R.id.home_fragment_container, "field 'home_fragment_container'", ControlViewpger.class);
    target.scroll_breast = Utils.findRequiredViewAsType(source, R.id.scroll_breast, "field 'scroll_breast'", RelativeLayout.class);
    target.pic_log = Utils.findRequiredViewAsType(source, R.id.pic_log, "field 'pic_log'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", ImageView.class);
    target.device_1 = Utils.findRequiredViewAsType(source, R.id.device_1, "field 'device_1'", TextView.class);
    target.device_2 = Utils.findRequiredViewAsType(source, R.id.device_2, "field 'device_2'", TextView.class);
    target.tv_battery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tv_battery'", TextView.class);
    target.use_time_title = Utils.findRequiredViewAsType(source, R.id.use_time_title, "field 'use_time_title'", TextView.class);
    target.use_time = Utils.findRequiredViewAsType(source, R.id.use_time, "field 'use_time'", TextView.class);
    target.use_mode = Utils.findRequiredViewAsType(source, R.id.use_mode, "field 'use_mode'", TextView.class);
    target.lactation = Utils.findRequiredViewAsType(source, R.id.lactation, "field 'lactation'", TextView.class);
    target.breast_sucking = Utils.findRequiredViewAsType(source, R.id.breast_sucking, "field 'breast_sucking'", TextView.class);
    target.suck = Utils.findRequiredViewAsType(source, R.id.suck, "field 'suck'", TextView.class);
    target.massage = Utils.findRequiredViewAsType(source, R.id.massage, "field 'massage'", TextView.class);
    target.connect_message = Utils.findRequiredViewAsType(source, R.id.connect_message, "field 'connect_message'", TextView.class);
    target.ble_state = Utils.findRequiredViewAsType(source, R.id.ble_state, "field 'ble_state'", LinearLayout.class);
    target.ll_shutdown = Utils.findRequiredViewAsType(source, R.id.ll_shutdown, "field 'll_shutdown'", LinearLayout.class);
    target.ll_start = Utils.findRequiredViewAsType(source, R.id.ll_start, "field 'll_start'", LinearLayout.class);
    target.ll_light = Utils.findRequiredViewAsType(source, R.id.ll_light, "field 'll_light'", LinearLayout.class);
    target.ll_memory = Utils.findRequiredViewAsType(source, R.id.ll_memory, "field 'll_memory'", LinearLayout.class);
    target.tv_shutdown = Utils.findRequiredViewAsType(source, R.id.tv_shutdown, "field 'tv_shutdown'", TextView.class);
    target.iv_start = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'iv_start'", ImageView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_memory = Utils.findRequiredViewAsType(source, R.id.tv_memory, "field 'tv_memory'", TextView.class);
    target.iv_light = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'iv_light'", ImageView.class);
    target.iv_battery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'iv_battery'", ImageView.class);
    // These two are bound as plain View with no cast, so any view type under these ids is
    // accepted.
    target.line_dev1 = Utils.findRequiredView(source, R.id.line_dev1, "field 'line_dev1'");
    target.line_dev2 = Utils.findRequiredView(source, R.id.line_dev2, "field 'line_dev2'");
  }

  @Override
  public void unbind() {
    // Copies the target to a local first and then clears the field, so the guard below throws on
    // any later call and the binding stops holding the activity.
    BreastPumpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor filled; any activity code that runs after unbind
    // must expect these fields to be null.
    target.rangeSeekBar = null;
    target.suck_seekbar = null;
    target.breast_pump_show = null;
    target.breast_pump_connect = null;
    target.breast_dev1 = null;
    target.breast_dev2 = null;
    target.action_bar_layout = null;
    target.action_bar_two = null;
    target.home_fragment_container = null;
    target.scroll_breast = null;
    target.pic_log = null;
    target.back = null;
    target.menu = null;
    target.device_1 = null;
    target.device_2 = null;
    target.tv_battery = null;
    target.use_time_title = null;
    target.use_time = null;
    target.use_mode = null;
    target.lactation = null;
    target.breast_sucking = null;
    target.suck = null;
    target.massage = null;
    target.connect_message = null;
    target.ble_state = null;
    target.ll_shutdown = null;
    target.ll_start = null;
    target.ll_light = null;
    target.ll_memory = null;
    target.tv_shutdown = null;
    target.iv_start = null;
    target.tv_start = null;
    target.tv_memory = null;
    target.iv_light = null;
    target.iv_battery = null;
    target.line_dev1 = null;
    target.line_dev2 = null;
  }
}
