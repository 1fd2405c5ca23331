/*
 * Wires GatewayUpdateInfoActivity's bound view fields and click handler by looking up each id in a
 * source view, and undoes that wiring in unbind. The one-argument constructor uses the window's
 * decor view as the source. Each required lookup throws if the id is missing or the view has the
 * wrong type. The three clickable views get debouncing listeners that forward to target.onClick,
 * and their references are kept so unbind can detach those listeners.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class GatewayUpdateInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private GatewayUpdateInfoActivity target;

  /**
   * Held only so that unbind can remove the click listener from this view.
   */
  private View btUpdateView;

  private View tvTryAgainView;

  private View btTryAgainView;

  public GatewayUpdateInfoActivity_ViewBinding(GatewayUpdateInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GatewayUpdateInfoActivity_ViewBinding(final GatewayUpdateInfoActivity target,
      View source) {
    this.target = target;

    View view;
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
    btUpdateView = view;
    // The debouncing wrapper drops rapid repeat clicks, so one tap cannot start two upgrades.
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
    GatewayUpdateInfoActivity target = this.target;
    // Only the first call to unbind does any work; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, the activity's handler skips panel updates through its null
    // checks.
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

    // Removing the listeners stops clicks from reaching the activity once it has been unbound.
    btUpdateView.setOnClickListener(null);
    btUpdateView = null;
    tvTryAgainView.setOnClickListener(null);
    tvTryAgainView = null;
    btTryAgainView.setOnClickListener(null);
    btTryAgainView = null;
  }
}
