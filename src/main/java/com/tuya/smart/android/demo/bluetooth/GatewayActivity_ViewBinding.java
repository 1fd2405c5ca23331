/*
 * Binds GatewayActivity's views by id: the constructor looks up tv_no_sub and bt_add_sub_device,
 * assigns them to the activity's package-private fields, and attaches a debouncing click listener
 * that calls addSubDevice. unbind clears both fields and the listener, and throws if called a
 * second time.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class GatewayActivity_ViewBinding implements Unbinder {
  private GatewayActivity target;

  private View addSubDeviceView;

  public GatewayActivity_ViewBinding(GatewayActivity target) {
    // With only the activity given, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GatewayActivity_ViewBinding(final GatewayActivity target, View source) {
    this.target = target;

    target.tv_no_sub = Utils.findRequiredViewAsType(source, R.id.tv_no_sub, "field 'tv_no_sub'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_add_sub_device, "field 'bt_add_sub_device' and method 'addSubDevice'");
    target.bt_add_sub_device = Utils.castView(view, R.id.bt_add_sub_device, "field 'bt_add_sub_device'", Button.class);
    addSubDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSubDevice();
      }
    });
  }

  @Override
  public void unbind() {
    GatewayActivity target = this.target;
    // target doubles as a bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_no_sub = null;
    target.bt_add_sub_device = null;

    addSubDeviceView.setOnClickListener(null);
    addSubDeviceView = null;
  }
}
