/*
 * Binds RegistActivity's fields to its layout views and routes clicks on five of those views to
 * RegistActivity.onClick. Each required lookup fails, using the given description, if the id is
 * missing or the view is of the wrong type. The clickable views are kept in fields so unbind can
 * detach their listeners. unbind also nulls the activity's view fields and may run only once.
 */
package com.tuya.smart.android.demo.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.utils.view.ClearEditText;

public class RegistActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private RegistActivity target;

  /**
   * This field and the four below it exist only so unbind can remove the click listener on each
   * view.
   */
  private View view7f090185;

  private View view7f09035a;

  private View view7f090813;

  private View view7f0900cd;

  private View view7f0902e6;

  /**
   * Uses the window's decor view as the root for lookups, so setContentView must already have run,
   * as it does in RegistActivity.onCreate.
   */
  public RegistActivity_ViewBinding(RegistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.country_name, "field 'mTvCountryCode' and method 'onClick'");
    target.mTvCountryCode = Utils.castView(view, R.id.country_name, "field 'mTvCountryCode'", TextView.class);
    view7f090185 = view;
    // DebouncingOnClickListener ignores rapid repeated clicks and then forwards the click to the
    // activity's single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'mTvPolicy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'mIvShowPwd' and method 'onClick'");
    target.mIvShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'mIvShowPwd'", ImageView.class);
    view7f09035a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    view7f090813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvWaring = Utils.findRequiredViewAsType(source, R.id.tv_waring, "field 'mTvWaring'", TextView.class);
    target.mEdtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'mEdtCode'", ClearEditText.class);
    target.mEdtAccount = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mEdtAccount'", ClearEditText.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdtPwd'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.bt_next, "field 'mBtnNext'", Button.class);
    view7f0900cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLinePhone = Utils.findRequiredView(source, R.id.line_phone, "field 'mLinePhone'");
    target.mLineCode = Utils.findRequiredView(source, R.id.line_code, "field 'mLineCode'");
    // The back view has no field, only a click listener, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0902e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegistActivity target = this.target;
    // Clearing target before anything else makes any later call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCountryCode = null;
    target.mTvPolicy = null;
    target.mIvShowPwd = null;
    target.mTvGetCode = null;
    target.mTvWaring = null;
    target.mEdtCode = null;
    target.mEdtAccount = null;
    target.mEdtPwd = null;
    target.mBtnNext = null;
    target.mLinePhone = null;
    target.mLineCode = null;

    // Removing the listeners stops these views from keeping references back to the activity.
    view7f090185.setOnClickListener(null);
    view7f090185 = null;
    view7f09035a.setOnClickListener(null);
    view7f09035a = null;
    view7f090813.setOnClickListener(null);
    view7f090813 = null;
    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
    view7f0902e6.setOnClickListener(null);
    view7f0902e6 = null;
  }
}
