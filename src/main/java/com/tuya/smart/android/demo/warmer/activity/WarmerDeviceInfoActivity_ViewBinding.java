/*
 * Binds WarmerDeviceInfoActivity's annotated view fields and click handlers to views found under a
 * source view, and undoes that in unbind. The constructors look up each id, assign the typed views
 * to the activity's fields and attach debouncing listeners that forward clicks to updateName and
 * onClick. The views that carry listeners are kept so unbind can detach them.
 */
package com.tuya.smart.android.demo.warmer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class WarmerDeviceInfoActivity_ViewBinding implements Unbinder {
  private WarmerDeviceInfoActivity target;

  private View llDeviceNameView;
  private View rlUpdateView;

  public WarmerDeviceInfoActivity_ViewBinding(WarmerDeviceInfoActivity target) {
    // The window's decor view is the search root, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public WarmerDeviceInfoActivity_ViewBinding(final WarmerDeviceInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.iv_ipc_pic = Utils.findRequiredViewAsType(source, R.id.iv_ipc_pic, "field 'iv_ipc_pic'", ImageView.class);
    target.ll_device_icon = Utils.findRequiredViewAsType(source, R.id.ll_device_icon, "field 'll_device_icon'", LinearLayout.class);
    // ll_device_name is both a bound field and the click target that opens the rename dialog.
    view = Utils.findRequiredView(source, R.id.ll_device_name, "field 'll_device_name' and method 'updateName'");
    target.ll_device_name = Utils.castView(view, R.id.ll_device_name, "field 'll_device_name'", LinearLayout.class);
    llDeviceNameView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap opens the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateName();
      }
    });
    target.rl_update_count = Utils.findRequiredViewAsType(source, R.id.rl_update_count, "field 'rl_update_count'", RelativeLayout.class);
    target.tv_update_count = Utils.findRequiredViewAsType(source, R.id.tv_update_count, "field 'tv_update_count'", TextView.class);
    target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);
    // rl_update has no field; only its listener is kept, and it passes the clicked view on so the
    // id check in onClick matches.
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'onClick'");
    rlUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WarmerDeviceInfoActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_device_name = null;
    target.iv_ipc_pic = null;
    target.ll_device_icon = null;
    target.ll_device_name = null;
    target.rl_update_count = null;
    target.tv_update_count = null;
    target.tv_device_id = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    llDeviceNameView.setOnClickListener(null);
    llDeviceNameView = null;
    rlUpdateView.setOnClickListener(null);
    rlUpdateView = null;
  }
}
