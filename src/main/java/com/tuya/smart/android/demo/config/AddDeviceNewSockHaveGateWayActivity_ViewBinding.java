/*
 * The constructor looks up the activity's button and tip text, stores them in the activity's
 * fields and wires the button to onClickTrue. unbind undoes all of this exactly once.
 */
package com.tuya.smart.android.demo.config;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.tuya.smart.android.demo.R;

/** Binds AddDeviceNewSockHaveGateWayActivity's views and click handlers (written by hand: the build runs no annotation processor). */
public class AddDeviceNewSockHaveGateWayActivity_ViewBinding implements Unbinder {
  private AddDeviceNewSockHaveGateWayActivity target;

  private View viewbtn_gateway_true;

  public AddDeviceNewSockHaveGateWayActivity_ViewBinding(AddDeviceNewSockHaveGateWayActivity target) {
    // With no view given, the views are looked up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceNewSockHaveGateWayActivity_ViewBinding(final AddDeviceNewSockHaveGateWayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id, naming the field and method in its
    // message, so a layout without this button fails when bound rather than later.
    view = Utils.findRequiredView(source, R.id.btn_gateway_true, "field 'btn_gateway_true' and method 'onClickTrue'");
    target.btn_gateway_true = Utils.castView(view, R.id.btn_gateway_true, "field 'btn_gateway_true'", Button.class);
    viewbtn_gateway_true = view;
    // The debouncing listener drops clicks that follow too quickly, so a double tap calls
    // onClickTrue only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTrue();
      }
    });
    target.tv_sock_gateway_tip = Utils.findRequiredViewAsType(source, R.id.tv_sock_gateway_tip, "field 'tv_sock_gateway_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    AddDeviceNewSockHaveGateWayActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_gateway_true = null;
    target.tv_sock_gateway_tip = null;
    // Removing the listener lets go of the activity, which the anonymous listener holds through
    // target.
    viewbtn_gateway_true.setOnClickListener(null);
    viewbtn_gateway_true = null;
  }
}
