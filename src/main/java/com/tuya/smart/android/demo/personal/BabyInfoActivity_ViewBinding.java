/*
 * Wires BabyInfoActivity to its layout with ButterKnife helpers: the constructor looks up each
 * required view by id under a root view, stores it in the activity's fields and sends clicks on
 * five views to the activity's single onClick. It keeps its own references to those five clickable
 * views so that unbind can later clear the activity fields and detach every listener. A binding
 * supports only one unbind.
 */
package com.tuya.smart.android.demo.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.utils.view.TitleBar;

public class BabyInfoActivity_ViewBinding implements Unbinder {
  private BabyInfoActivity target;

  /**
   * These fields keep the click targets so that unbind can detach their listeners; for rl_boy,
   * rl_girl and rl_birthday they are the only stored reference.
   */
  private View tvConfirmView;

  private View linearDefaultView;

  private View rlBoyView;

  private View rlGirlView;

  private View rlBirthdayView;

  /**
   * The window's decor view is the search root, so the activity's content view must already be set
   * or the required lookups fail.
   */
  public BabyInfoActivity_ViewBinding(BabyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BabyInfoActivity_ViewBinding(final BabyInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // description string names the field in that error.
    target.mIvBoy = Utils.findRequiredViewAsType(source, R.id.iv_boy, "field 'mIvBoy'", ImageView.class);
    target.mIvGirl = Utils.findRequiredViewAsType(source, R.id.iv_girl, "field 'mIvGirl'", ImageView.class);
    target.mIvSelectBoy = Utils.findRequiredViewAsType(source, R.id.iv_select_boy, "field 'mIvSelectBoy'", ImageView.class);
    target.mIvSelectGirl = Utils.findRequiredViewAsType(source, R.id.iv_select_girl, "field 'mIvSelectGirl'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.action_bar_layout, "field 'titleBar'", TitleBar.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDate'", TextView.class);
    target.mIvDefault = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'mIvDefault'", ImageView.class);
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdtName'", EditText.class);
    // The view is found once and then type-checked by castView, so the same instance backs both
    // the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    tvConfirmView = view;
    // Clicks pass through the debouncing listener to the shared onClick, which has to tell the
    // five views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_default, "field 'mLinearDefault' and method 'onClick'");
    target.mLinearDefault = Utils.castView(view, R.id.linear_default, "field 'mLinearDefault'", LinearLayout.class);
    linearDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is bound only for clicks; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.rl_boy, "method 'onClick'");
    rlBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_girl, "method 'onClick'");
    rlGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'onClick'");
    rlBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BabyInfoActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws here instead of nulling
    // everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBoy = null;
    target.mIvGirl = null;
    target.mIvSelectBoy = null;
    target.mIvSelectGirl = null;
    target.titleBar = null;
    target.mTvDate = null;
    target.mIvDefault = null;
    target.mEdtName = null;
    target.mTvConfirm = null;
    target.mLinearDefault = null;

    // Removing each listener releases the anonymous class that holds the activity, so these views
    // no longer keep the activity reachable.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    linearDefaultView.setOnClickListener(null);
    linearDefaultView = null;
    rlBoyView.setOnClickListener(null);
    rlBoyView = null;
    rlGirlView.setOnClickListener(null);
    rlGirlView = null;
    rlBirthdayView.setOnClickListener(null);
    rlBirthdayView = null;
  }
}
