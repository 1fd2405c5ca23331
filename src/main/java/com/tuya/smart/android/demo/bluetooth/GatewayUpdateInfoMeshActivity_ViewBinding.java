/*
 * Connects GatewayUpdateInfoMeshActivity's annotated fields and click method to the views in its
 * layout, and later undoes that connection. The constructor looks up each view by id and assigns
 * it to the activity's field. It also gives the three buttons a debouncing click listener that
 * routes to the activity's onClick. unbind clears those fields and listeners, and ButterKnife.bind
 * returns this object as the Unbinder the activity keeps.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class GatewayUpdateInfoMeshActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already cleared.
   */
  private GatewayUpdateInfoMeshActivity target;

  /**
   * Button views are kept so unbind can remove their click listeners.
   */
  private View btUpdateView;
  private View tvTryAgainView;
  private View btTryAgainView;

  /**
   * Uses the window's decor view as the root for every id lookup.
   */
  public GatewayUpdateInfoMeshActivity_ViewBinding(GatewayUpdateInfoMeshActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GatewayUpdateInfoMeshActivity_ViewBinding(final GatewayUpdateInfoMeshActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the string names the field in that error.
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
    view = Utils.findRequiredView(source, R.id.bt_update, "method 'onClick'");
    btUpdateView = view;
    // DebouncingOnClickListener drops a click that comes right after another handled click, so a
    // quick double tap does not call onClick twice.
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
    GatewayUpdateInfoMeshActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what lets the activity's handler null checks see that the views are
    // gone.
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

    // Listeners are removed so the views no longer reference the activity through them.
    btUpdateView.setOnClickListener(null);
    btUpdateView = null;
    tvTryAgainView.setOnClickListener(null);
    tvTryAgainView = null;
    btTryAgainView.setOnClickListener(null);
    btTryAgainView = null;
  }
}
