/*
 * Links DeviceInfoActivity's fields and click handlers to views under a root view. The constructor
 * looks up each required view by id, casts it to the field's type and stores it in the target, and
 * attaches click listeners to two rows that forward to onClickSelectDevRoom and
 * onClickRenameDevice. unbind clears those fields and listeners and can run only once.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  private View llDeviceLocationView;
  private View llDeviceNameView;

  /**
   * Uses the window's decor view as the root, so it must be called after setContentView, as
   * onCreate does.
   */
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType fails at once if a view id is missing or has the wrong type, and the
   * description string names the field in that error.
   */
  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.tv_device_location = Utils.findRequiredViewAsType(source, R.id.tv_device_location, "field 'tv_device_location'", TextView.class);
    target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);
    target.iv_ipc_pic = Utils.findRequiredViewAsType(source, R.id.iv_ipc_pic, "field 'iv_ipc_pic'", ImageView.class);
    target.tv_device_owner = Utils.findRequiredViewAsType(source, R.id.tv_device_owner, "field 'tv_device_owner'", TextView.class);
    target.tv_device_ip = Utils.findRequiredViewAsType(source, R.id.tv_device_ip, "field 'tv_device_ip'", TextView.class);
    target.tv_device_timezone = Utils.findRequiredViewAsType(source, R.id.tv_device_timezone, "field 'tv_device_timezone'", TextView.class);
    target.iv_device_location = Utils.findRequiredViewAsType(source, R.id.iv_device_location, "field 'iv_device_location'", ImageView.class);
    target.iv_device_icon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'iv_device_icon'", ImageView.class);
    target.iv_device_name = Utils.findRequiredViewAsType(source, R.id.iv_device_name, "field 'iv_device_name'", ImageView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // This view serves both a field and a click handler, so its description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.ll_device_location, "field 'll_device_location' and method 'onClickSelectDevRoom'");
    target.ll_device_location = Utils.castView(view, R.id.ll_device_location, "field 'll_device_location'", LinearLayout.class);
    llDeviceLocationView = view;
    // The debouncing listener keeps a quick double tap from calling the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectDevRoom();
      }
    });
    // ll_device_name has a click handler but no field, so it is kept only to detach its listener
    // later.
    view = Utils.findRequiredView(source, R.id.ll_device_name, "method 'onClickRenameDevice'");
    llDeviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRenameDevice();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_device_name = null;
    target.tv_device_location = null;
    target.tv_device_id = null;
    target.iv_ipc_pic = null;
    target.tv_device_owner = null;
    target.tv_device_ip = null;
    target.tv_device_timezone = null;
    target.iv_device_location = null;
    target.iv_device_icon = null;
    target.iv_device_name = null;
    target.line = null;
    target.ll_device_location = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    llDeviceLocationView.setOnClickListener(null);
    llDeviceLocationView = null;
    llDeviceNameView.setOnClickListener(null);
    llDeviceNameView = null;
  }
}
