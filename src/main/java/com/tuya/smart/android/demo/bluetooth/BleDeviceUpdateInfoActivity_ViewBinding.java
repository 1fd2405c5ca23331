/*
 * Connects the activity's annotated fields to the views in its layout and routes clicks on three
 * views to the activity's onClick, as a ButterKnife binding. ButterKnife.bind in onCreate creates
 * it, and the activity keeps it as its Unbinder. unbind undoes everything the constructor set up
 * and may run only once.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

/**
 * Holds the target and the three clickable views so that unbind can detach their listeners later.
 */
public class BleDeviceUpdateInfoActivity_ViewBinding implements Unbinder {
  private BleDeviceUpdateInfoActivity target;

  private View btUpdateView;

  private View tvTryAgainView;

  private View btTryAgainView;

  /**
   * Binds against the window's decor view, so every id is looked up in the whole content the
   * activity set.
   */
  public BleDeviceUpdateInfoActivity_ViewBinding(BleDeviceUpdateInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BleDeviceUpdateInfoActivity_ViewBinding(final BleDeviceUpdateInfoActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so the
    // layout must contain all fifteen views.
    target.mRlUpdateFinish = Utils.findRequiredViewAsType(source, R.id.rl_update_finish, "field 'mRlUpdateFinish'", RelativeLayout.class);
    target.tv_main = Utils.findRequiredViewAsType(source, R.id.tv_main, "field 'tv_main'", TextView.class);
    target.tv_mcu = Utils.findRequiredViewAsType(source, R.id.tv_mcu, "field 'tv_mcu'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_update_tips, "field 'mTvTips'", TextView.class);
    target.mTvTips1 = Utils.findRequiredViewAsType(source, R.id.tv_update_tips1, "field 'mTvTips1'", TextView.class);
    target.mTvUpdateSize = Utils.findRequiredViewAsType(source, R.id.tv_update_size, "field 'mTvUpdateSize'", TextView.class);
    target.mTvUpdateinfo = Utils.findRequiredViewAsType(source, R.id.tv_update_info, "field 'mTvUpdateinfo'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mRlStartUpdate = Utils.findRequiredViewAsType(source, R.id.rl_start_update, "field 'mRlStartUpdate'", RelativeLayout.class);
    target.mRlUpdateSuccess = Utils.findRequiredViewAsType(source, R.id.rl_update_success, "field 'mRlUpdateSuccess'", RelativeLayout.class);
    target.mRlUpdateFail = Utils.findRequiredViewAsType(source, R.id.rl_update_fail, "field 'mRlUpdateFail'", RelativeLayout.class);
    target.mTvCompleteVersion = Utils.findRequiredViewAsType(source, R.id.tv_complete_version, "field 'mTvCompleteVersion'", TextView.class);
    target.mRlUpdateCheck = Utils.findRequiredViewAsType(source, R.id.rl_update_check, "field 'mRlUpdateCheck'", RelativeLayout.class);
    target.tv_tip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tv_tip1'", TextView.class);
    target.tv_tips2 = Utils.findRequiredViewAsType(source, R.id.tv_tips2, "field 'tv_tips2'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_update, "method 'onClick'");
    btUpdateView = view;
    // The debouncing listener drops rapid repeat clicks. This keeps a quick double tap on the
    // update button from calling onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_try_again, "method 'onClick'");
    tvTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_try_again, "method 'onClick'");
    btTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BleDeviceUpdateInfoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's null checks in its async callbacks rely on these fields being cleared here.
    target.mRlUpdateFinish = null;
    target.tv_main = null;
    target.tv_mcu = null;
    target.mTvTips = null;
    target.mTvTips1 = null;
    target.mTvUpdateSize = null;
    target.mTvUpdateinfo = null;
    target.mTvVersion = null;
    target.mRlStartUpdate = null;
    target.mRlUpdateSuccess = null;
    target.mRlUpdateFail = null;
    target.mTvCompleteVersion = null;
    target.mRlUpdateCheck = null;
    target.tv_tip1 = null;
    target.tv_tips2 = null;

    // Listeners are detached so the views no longer hold references back to the activity.
    btUpdateView.setOnClickListener(null);
    btUpdateView = null;
    tvTryAgainView.setOnClickListener(null);
    tvTryAgainView = null;
    btTryAgainView.setOnClickListener(null);
    btTryAgainView = null;
  }
}
