/*
 * Connects the activity's label and button to its fields and routes button taps to
 * onClickBindSuccess. The constructor looks each view up under a root view, casts it and stores it
 * on the target, then installs a debounced listener. The unbind method reverses this and may be
 * called only once.
 */
package com.tuya.smart.android.demo.config;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class AddDeviceBindGatewaySuccessActivity_ViewBinding implements Unbinder {
  private AddDeviceBindGatewaySuccessActivity target;

  private View btnBindSuccessView;

  public AddDeviceBindGatewaySuccessActivity_ViewBinding(AddDeviceBindGatewaySuccessActivity target) {
    // The window's decor view serves as the root, so both ids must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceBindGatewaySuccessActivity_ViewBinding(final AddDeviceBindGatewaySuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_bind_gateway_success = Utils.findRequiredViewAsType(source, R.id.tv_bind_gateway_success, "field 'tv_bind_gateway_success'", TextView.class);
    // This fails with an exception naming the field and method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btn_bind_gateway_success, "field 'btn_bind_gateway_success' and method 'onClickBindSuccess'");
    target.btn_bind_gateway_success = Utils.castView(view, R.id.btn_bind_gateway_success, "field 'btn_bind_gateway_success'", Button.class);
    // The view is kept here so unbind can detach its listener after the target's field is nulled.
    btnBindSuccessView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a double tap starts the search screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBindSuccess();
      }
    });
  }

  @Override
  public void unbind() {
    AddDeviceBindGatewaySuccessActivity target = this.target;
    // A second unbind call throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_bind_gateway_success = null;
    target.btn_bind_gateway_success = null;

    // Removing the listener drops the listener's reference to the activity.
    btnBindSuccessView.setOnClickListener(null);
    btnBindSuccessView = null;
  }
}
