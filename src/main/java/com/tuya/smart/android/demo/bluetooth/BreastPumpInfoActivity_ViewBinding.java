/*
 * Connects BreastPumpInfoActivity's view fields and its two click handlers to a view hierarchy,
 * and undoes both on unbind. The constructor fills six fields and attaches listeners that call
 * updateName and updateOTA. The two clickable views are kept so that unbind can detach their
 * listeners, and unbind may run only once.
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

public class BreastPumpInfoActivity_ViewBinding implements Unbinder {
  private BreastPumpInfoActivity target;

  /**
   * Kept so unbind can remove the listener from the ll_device_name view.
   */
  private View view7f0903f6;

  /**
   * Kept for the rl_update view, which has a click listener but no field in the activity.
   */
  private View view7f090656;

  public BreastPumpInfoActivity_ViewBinding(BreastPumpInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BreastPumpInfoActivity_ViewBinding(final BreastPumpInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.iv_ipc_pic = Utils.findRequiredViewAsType(source, R.id.iv_ipc_pic, "field 'iv_ipc_pic'", ImageView.class);
    // The description names both the field and the method, so the exception for a missing view
    // reports both.
    view = Utils.findRequiredView(source, R.id.ll_device_name, "field 'll_device_name' and method 'updateName'");
    target.ll_device_name = Utils.castView(view, R.id.ll_device_name, "field 'll_device_name'", LinearLayout.class);
    view7f0903f6 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a double tap does not open the rename dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateName();
      }
    });
    target.rl_update_count = Utils.findRequiredViewAsType(source, R.id.rl_update_count, "field 'rl_update_count'", RelativeLayout.class);
    target.tv_update_count = Utils.findRequiredViewAsType(source, R.id.tv_update_count, "field 'tv_update_count'", TextView.class);
    target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'updateOTA'");
    view7f090656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateOTA();
      }
    });
  }

  @Override
  public void unbind() {
    BreastPumpInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_device_name = null;
    target.iv_ipc_pic = null;
    target.ll_device_name = null;
    target.rl_update_count = null;
    target.tv_update_count = null;
    target.tv_device_id = null;

    // Removing the listeners stops these views from holding the activity through them.
    view7f0903f6.setOnClickListener(null);
    view7f0903f6 = null;
    view7f090656.setOnClickListener(null);
    view7f090656 = null;
  }
}
