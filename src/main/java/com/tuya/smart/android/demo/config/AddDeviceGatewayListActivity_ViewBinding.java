/*
 * Wires AddDeviceGatewayListActivity's add-gateway button. The constructor finds the required view
 * under the given root, stores it in the activity's field and attaches a debounced click listener
 * that calls addGateway(). unbind() clears the field and the listener and can succeed only once.
 */
package com.tuya.smart.android.demo.config;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class AddDeviceGatewayListActivity_ViewBinding implements Unbinder {
  private AddDeviceGatewayListActivity target;

  private View addGatewayView;

  public AddDeviceGatewayListActivity_ViewBinding(AddDeviceGatewayListActivity target) {
    // The single-argument form binds against the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceGatewayListActivity_ViewBinding(final AddDeviceGatewayListActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_gateway, "field 'btn_add_gateway' and method 'addGateway'");
    target.btn_add_gateway = Utils.castView(view, R.id.btn_add_gateway, "field 'btn_add_gateway'", Button.class);
    addGatewayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addGateway();
      }
    });
  }

  @Override
  public void unbind() {
    AddDeviceGatewayListActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_add_gateway = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    addGatewayView.setOnClickListener(null);
    addGatewayView = null;
  }
}
