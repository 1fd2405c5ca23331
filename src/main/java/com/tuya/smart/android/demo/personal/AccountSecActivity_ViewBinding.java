/*
 * Binds three text fields and two click handlers of an AccountSecActivity to views found under a
 * source view, and undoes this on unbind. The constructor stores each text view in the activity
 * and keeps the two clickable row views so their listeners can be removed later. Both rows send
 * clicks through debouncing listeners to the activity's single onClick, which must tell them apart
 * by the view passed in.
 */
package com.tuya.smart.android.demo.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class AccountSecActivity_ViewBinding implements Unbinder {
  private AccountSecActivity target;

  private View view7f090625;

  private View view7f0905a5;

  public AccountSecActivity_ViewBinding(AccountSecActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSecActivity_ViewBinding(final AccountSecActivity target, View source) {
    this.target = target;

    View view;
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvAccountType = Utils.findRequiredViewAsType(source, R.id.tv_account_type, "field 'mTvAccountType'", TextView.class);
    // findRequiredView throws if the id is missing; the string names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.rl_reset_pwd, "method 'onClick'");
    view7f090625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cancellation, "method 'onClick'");
    view7f0905a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountSecActivity target = this.target;
    // A second call finds target null and throws, so unbind works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mTvArea = null;
    target.mTvAccountType = null;

    // Removing the listeners drops their captured reference to the activity.
    view7f090625.setOnClickListener(null);
    view7f090625 = null;
    view7f0905a5.setOnClickListener(null);
    view7f0905a5 = null;
  }
}
