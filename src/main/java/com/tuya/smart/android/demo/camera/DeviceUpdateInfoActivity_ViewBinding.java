/*
 * Connects the activity's annotated fields and click handler to views under a root view, and
 * undoes that on unbind. The constructor looks up each required view by id and stores it in the
 * activity's fields. It then gives the three clickable views a debouncing listener that forwards
 * to onClick. unbind clears those fields and listeners, and calling it a second time throws.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

/**
 * Keeps the target and the three clickable views so unbind can remove their listeners.
 */
public class DeviceUpdateInfoActivity_ViewBinding implements Unbinder {
  private DeviceUpdateInfoActivity target;

  private View viewBtUpdate;

  private View viewTvTryAgain;

  private View viewBtTryAgain;

  public DeviceUpdateInfoActivity_ViewBinding(DeviceUpdateInfoActivity target) {
    // Uses the window's decor view as root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceUpdateInfoActivity_ViewBinding(final DeviceUpdateInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type raises an error naming the quoted field, so a
    // layout change fails at bind time instead of later.
    target.mRlUpdateFinish = Utils.findRequiredViewAsType(source, R.id.rl_update_finish, "field 'mRlUpdateFinish'", RelativeLayout.class);
    target.tv_main = Utils.findRequiredViewAsType(source, R.id.tv_main, "field 'tv_main'", TextView.class);
    target.tv_mcu = Utils.findRequiredViewAsType(source, R.id.tv_mcu, "field 'tv_mcu'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_update_tips, "field 'mTvTips'", TextView.class);
    target.mTvUpdateSize = Utils.findRequiredViewAsType(source, R.id.tv_update_size, "field 'mTvUpdateSize'", TextView.class);
    target.mTvUpdateinfo = Utils.findRequiredViewAsType(source, R.id.tv_update_info, "field 'mTvUpdateinfo'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mRlStartUpdate = Utils.findRequiredViewAsType(source, R.id.rl_start_update, "field 'mRlStartUpdate'", RelativeLayout.class);
    target.mRlUpdateSuccess = Utils.findRequiredViewAsType(source, R.id.rl_update_success, "field 'mRlUpdateSuccess'", RelativeLayout.class);
    target.mRlUpdateFail = Utils.findRequiredViewAsType(source, R.id.rl_update_fail, "field 'mRlUpdateFail'", RelativeLayout.class);
    target.mTvCompleteVersion = Utils.findRequiredViewAsType(source, R.id.tv_complete_version, "field 'mTvCompleteVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_update, "method 'onClick'");
    viewBtUpdate = view;
    // The debouncing listener collapses rapid repeated taps into one onClick call, so a double tap
    // does not start the OTA twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_try_again, "method 'onClick'");
    viewTvTryAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_try_again, "method 'onClick'");
    viewBtTryAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceUpdateInfoActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlUpdateFinish = null;
    target.tv_main = null;
    target.tv_mcu = null;
    target.mTvTips = null;
    target.mTvUpdateSize = null;
    target.mTvUpdateinfo = null;
    target.mTvVersion = null;
    target.mRlStartUpdate = null;
    target.mRlUpdateSuccess = null;
    target.mRlUpdateFail = null;
    target.mTvCompleteVersion = null;

    // Listeners are removed so the views no longer reach the activity through the forwarding
    // lambdas.
    viewBtUpdate.setOnClickListener(null);
    viewBtUpdate = null;
    viewTvTryAgain.setOnClickListener(null);
    viewTvTryAgain = null;
    viewBtTryAgain.setOnClickListener(null);
    viewBtTryAgain = null;
  }
}
