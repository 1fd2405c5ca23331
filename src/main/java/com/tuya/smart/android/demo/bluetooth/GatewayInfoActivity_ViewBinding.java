/*
 * Binds the gateway info screen's views onto the activity's fields and sends clicks on three rows
 * to the activity's rename and update methods. The one-argument constructor searches the window's
 * decor view, and the two-argument constructor searches any root it is given. Each view is looked
 * up by id and cast where the field has a specific type. The views that get click listeners are
 * kept in fields, because unbind needs them to detach the listeners. unbind clears everything and
 * may run only once per binding.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class GatewayInfoActivity_ViewBinding implements Unbinder {
  private GatewayInfoActivity target;

  /**
   * Clicked views are held here only so unbind can remove their listeners; the mesh update row is
   * kept although the activity has no field for it.
   */
  private View llDeviceNameView;

  private View rlUpdateView;

  private View rlUpdateMeshView;

  public GatewayInfoActivity_ViewBinding(GatewayInfoActivity target) {
    // The decor view is the window's root, so the whole content layout is searched; setContentView
    // must already have run or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public GatewayInfoActivity_ViewBinding(final GatewayInfoActivity target, View source) {
    this.target = target;

    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.iv_ipc_pic = Utils.findRequiredViewAsType(source, R.id.iv_ipc_pic, "field 'iv_ipc_pic'", ImageView.class);
    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_device_name, "field 'll_device_name' and method 'updateName'");
    target.ll_device_name = Utils.castView(view, R.id.ll_device_name, "field 'll_device_name'", LinearLayout.class);
    llDeviceNameView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // runs updateName once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateName();
      }
    });
    target.rl_update_count = Utils.findRequiredViewAsType(source, R.id.rl_update_count, "field 'rl_update_count'", RelativeLayout.class);
    target.tv_update_count = Utils.findRequiredViewAsType(source, R.id.tv_update_count, "field 'tv_update_count'", TextView.class);
    target.rl_update_count_mesh = Utils.findRequiredViewAsType(source, R.id.rl_update_count_mesh, "field 'rl_update_count_mesh'", RelativeLayout.class);
    target.tv_update_count_mesh = Utils.findRequiredViewAsType(source, R.id.tv_update_count_mesh, "field 'tv_update_count_mesh'", TextView.class);
    target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_update, "field 'rl_update' and method 'updateOTA'");
    target.rl_update = Utils.castView(view, R.id.rl_update, "field 'rl_update'", RelativeLayout.class);
    rlUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateOTA();
      }
    });
    target.line_update = Utils.findRequiredView(source, R.id.line_update, "field 'line_update'");
    // This row is bound only for its click; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.rl_update_mesh, "method 'updateOTAMesh'");
    rlUpdateMeshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateOTAMesh();
      }
    });
  }

  @Override
  public void unbind() {
    GatewayInfoActivity target = this.target;
    // A second unbind on the same binding ends here, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_device_name = null;
    target.iv_ipc_pic = null;
    target.ll_device_name = null;
    target.rl_update_count = null;
    target.tv_update_count = null;
    target.rl_update_count_mesh = null;
    target.tv_update_count_mesh = null;
    target.tv_device_id = null;
    target.rl_update = null;
    target.line_update = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reach it after unbind.
    llDeviceNameView.setOnClickListener(null);
    llDeviceNameView = null;
    rlUpdateView.setOnClickListener(null);
    rlUpdateView = null;
    rlUpdateMeshView.setOnClickListener(null);
    rlUpdateMeshView = null;
  }
}
