/*
 * Binds the activity's annotated view fields and click handler to views found in a source view,
 * and undoes that in unbind. Each lookup requires its view to exist, and the three clickable views
 * each get a debouncing listener that forwards to target.onClick. Those views are kept in fields
 * so unbind can remove their listeners. After unbind clears the target's fields they read null,
 * which the activity's handler checks for.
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

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View view2131363453;

  private View view2131362688;

  private View view2131362089;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // With no source given, views are looked up from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mTvWaring = Utils.findRequiredViewAsType(source, R.id.tv_waring, "field 'mTvWaring'", TextView.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'mEdtPwd'", ClearEditText.class);
    target.mEdtConfirm = Utils.findRequiredViewAsType(source, R.id.edt_confirm, "field 'mEdtConfirm'", ClearEditText.class);
    // The submit button is both a field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    view2131362089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_switch, "field 'mIvShowPwd' and method 'onClick'");
    target.mIvShowPwd = Utils.castView(view, R.id.password_switch, "field 'mIvShowPwd'", ImageView.class);
    view2131363453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvPageName = Utils.findRequiredViewAsType(source, R.id.tv_page_name, "field 'mTvPageName'", TextView.class);
    // The back view gets only a click listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131362688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second unbind throws because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvWaring = null;
    target.mEdtPwd = null;
    target.mEdtConfirm = null;
    target.mBtnSubmit = null;
    target.mIvShowPwd = null;
    target.mTvPageName = null;

    // Clearing each listener drops the anonymous listener that holds the target.
    view2131362089.setOnClickListener(null);
    view2131362089 = null;
    view2131363453.setOnClickListener(null);
    view2131363453 = null;
    view2131362688.setOnClickListener(null);
    view2131362688 = null;

    this.target = null;
  }
}
