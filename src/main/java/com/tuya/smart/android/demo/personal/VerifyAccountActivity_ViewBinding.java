/*
 * Connects VerifyAccountActivity's annotated fields to views in its layout and routes taps on the
 * next button to its onClick. The constructor looks up each view by id and fails on a missing or
 * wrongly typed view. unbind reverses every assignment, so the activity no longer holds the views.
 */
package com.tuya.smart.android.demo.personal;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.utils.view.TitleBar;

public class VerifyAccountActivity_ViewBinding implements Unbinder {
  private VerifyAccountActivity target;

  private View view7f0a00e6;

  public VerifyAccountActivity_ViewBinding(VerifyAccountActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public VerifyAccountActivity_ViewBinding(final VerifyAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.action_bar_layout, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onClick'");
    target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", Button.class);
    view7f0a00e6 = view;
    // The debouncing listener drops a tap that comes right after one already handled, so onClick
    // is not called several times in a burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VerifyAccountActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSend = null;
    target.mTvAccount = null;
    target.mTitleBar = null;
    target.mBtNext = null;

    view7f0a00e6.setOnClickListener(null);
    view7f0a00e6 = null;
  }
}
