/*
 * Binds the activity's views and clicks in the ButterKnife style. The constructor looks up each
 * required view by id, stores it in the matching activity field, and attaches debouncing click
 * listeners to the three buttons, each routed to onClick. unbind reverses this: it clears the
 * fields, removes the listeners, and refuses a second call.
 */
package com.tuya.smart.android.demo.warmer.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class WarmerUpdateInfoActivity_ViewBinding implements Unbinder {
  private WarmerUpdateInfoActivity target;

  private View viewBtUpdate;

  private View viewTvTryAgain;

  private View viewBtTryAgain;

  /**
   * Binds against the window's decor view, so the content view must already be set; onCreate calls
   * setContentView before ButterKnife.bind.
   */
  public WarmerUpdateInfoActivity_ViewBinding(WarmerUpdateInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WarmerUpdateInfoActivity_ViewBinding(final WarmerUpdateInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or its view has another type; the quoted
    // text names the field in that error message.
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
    // The three click views are kept in fields so that unbind can detach their listeners later.
    view = Utils.findRequiredView(source, R.id.bt_update, "method 'onClick'");
    viewBtUpdate = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not call
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_try_again, "method 'onClick'");
    viewTvTryAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_try_again, "method 'onClick'");
    viewBtTryAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WarmerUpdateInfoActivity target = this.target;
    // Clearing target on the first call makes any second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls are what the activity's callbacks detect after onDestroy when they test the
    // views before use.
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

    // Removing the listeners drops the click views' references back to the activity.
    viewBtUpdate.setOnClickListener(null);
    viewBtUpdate = null;
    viewTvTryAgain.setOnClickListener(null);
    viewTvTryAgain = null;
    viewBtTryAgain.setOnClickListener(null);
    viewBtTryAgain = null;
  }
}
