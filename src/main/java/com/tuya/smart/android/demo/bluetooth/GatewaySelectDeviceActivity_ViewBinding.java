/*
 * Attaches the select screen's single device row to the activity's rl_202_device field and sends
 * its clicks to onClick202Device, and unbind reverses both.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class GatewaySelectDeviceActivity_ViewBinding implements Unbinder {
  private GatewaySelectDeviceActivity target;

  private View rl202DeviceView;

  public GatewaySelectDeviceActivity_ViewBinding(GatewaySelectDeviceActivity target) {
    // Searches the whole window, so setContentView must have run before this constructor is
    // called.
    this(target, target.getWindow().getDecorView());
  }

  public GatewaySelectDeviceActivity_ViewBinding(final GatewaySelectDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_202_device, "field 'rl_202_device' and method 'onClick202Device'");
    target.rl_202_device = Utils.castView(view, R.id.rl_202_device, "field 'rl_202_device'", RelativeLayout.class);
    rl202DeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick202Device();
      }
    });
  }

  @Override
  public void unbind() {
    GatewaySelectDeviceActivity target = this.target;
    // Throws if unbind is called a second time, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_202_device = null;

    // Removing the listener releases the anonymous class that captures the activity.
    rl202DeviceView.setOnClickListener(null);
    rl202DeviceView = null;
  }
}
