/*
 * Finds eight views in the cancellation layout by id, checks each against its expected type, and
 * stores them in the activity's fields. It also routes the submit, send-code and cancel buttons to
 * the activity's onClick. The clickable views are kept in fields so unbind can remove their
 * listeners after nulling every bound field. target is cleared first, so a second unbind throws
 * instead of running twice.
 */
package com.tuya.smart.android.demo.personal;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.widget.CircleImageView;
import com.tuya.smart.android.demo.utils.view.TitleBar;

public class AccountCancelActivity_ViewBinding implements Unbinder {
  private AccountCancelActivity target;

  private View view2131296371;

  private View view2131296381;

  private View view2131296383;

  public AccountCancelActivity_ViewBinding(AccountCancelActivity target) {
    // Uses the activity's decor view as the root, so it must run after setContentView has attached
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  public AccountCancelActivity_ViewBinding(final AccountCancelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has a different type. A layout change therefore fails here at bind time rather than as
    // a null later.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.action_bar_layout, "field 'mTitleBar'", TitleBar.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_cancel_time, "field 'mTvTime'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mHead'", CircleImageView.class);
    target.mRlAccount = Utils.findRequiredViewAsType(source, R.id.rl_cancel_account, "field 'mRlAccount'", RelativeLayout.class);
    target.mRlCode = Utils.findRequiredViewAsType(source, R.id.rl_get_code, "field 'mRlCode'", RelativeLayout.class);
    target.mRlCancelAccount = Utils.findRequiredViewAsType(source, R.id.rl_finish_cancel, "field 'mRlCancelAccount'", RelativeLayout.class);
    target.mTvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onClick'");
    view2131296371 = view;
    // All three listeners call the same onClick, which switches on the view id to tell the buttons
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_send_code, "method 'onClick'");
    view2131296381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel_account, "method 'onClick'");
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy allows the field to be nulled before the activity's view fields are cleared.
    AccountCancelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvTime = null;
    target.mTvPhone = null;
    target.mHead = null;
    target.mRlAccount = null;
    target.mRlCode = null;
    target.mRlCancelAccount = null;
    target.mTvGetCode = null;

    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
  }
}
