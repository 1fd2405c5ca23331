/*
 * Binds the views of an account-entry screen to fields of an AccountInputActivity and later clears
 * them. The constructor looks up each view by resource ID under a root view and assigns it to the
 * matching field. unbind nulls those fields and the stored target, so bindings can be cleared only
 * once.
 */
package com.tuya.smart.android.demo.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.utils.view.ClearEditText;

public class AccountInputActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private AccountInputActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  public AccountInputActivity_ViewBinding(AccountInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountInputActivity_ViewBinding(AccountInputActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of the wrong type makes Utils throw, naming
    // the field in the message.
    target.mCountryName = Utils.findRequiredViewAsType(source, R.id.country_name, "field 'mCountryName'", TextView.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mEtAccount'", ClearEditText.class);
    target.mNextStepBtn = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mNextStepBtn'", Button.class);
    target.mTvPageName = Utils.findRequiredViewAsType(source, R.id.tv_page_name, "field 'mTvPageName'", TextView.class);
    target.mTvWaring = Utils.findRequiredViewAsType(source, R.id.tv_waring, "field 'mTvWaring'", TextView.class);
    target.mEdtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'mEdtCode'", ClearEditText.class);
    target.mTvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    target.mRlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'mRlPhone'", RelativeLayout.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type_icon, "field 'mIvType'", ImageView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // These fields are plain Views, so the untyped lookup is enough.
    target.mViewPhone = Utils.findRequiredView(source, R.id.view_phone, "field 'mViewPhone'");
    target.mViewCode = Utils.findRequiredView(source, R.id.view_code, "field 'mViewCode'");
  }

  @Override
  public void unbind() {
    AccountInputActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this object stops referencing the activity.
    this.target = null;

    target.mCountryName = null;
    target.mEtAccount = null;
    target.mNextStepBtn = null;
    target.mTvPageName = null;
    target.mTvWaring = null;
    target.mEdtCode = null;
    target.mTvGetCode = null;
    target.mRlPhone = null;
    target.mIvType = null;
    target.mIvBack = null;
    target.mViewPhone = null;
    target.mViewCode = null;
  }
}
