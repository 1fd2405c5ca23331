/*
 * Binds ChildSelectModeActivity's views and clicks with ButterKnife. The four rl_ rows are stored
 * in fields and also made clickable, the title and tip text views and rl_container are only
 * stored, and iv_left only gets a click handler. Every click goes to the activity's single
 * OnClick, which must tell the views apart by id. The clickable views are also held here so unbind
 * can detach their listeners after nulling the activity's fields.
 */
package com.tuya.smart.android.demo.personal;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class ChildSelectModeActivity_ViewBinding implements Unbinder {
  private ChildSelectModeActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; each is assigned in the
   * constructor next to its listener.
   */
  private View view7f0a07ab;

  private View view7f0a07e0;

  private View view7f0a07df;

  private View view7f0a07d0;

  private View view7f0a03d5;

  public ChildSelectModeActivity_ViewBinding(ChildSelectModeActivity target) {
    // Binds against the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChildSelectModeActivity_ViewBinding(final ChildSelectModeActivity target, View source) {
    this.target = target;

    View view;
    // The row is looked up once, then castView checks that it is a RelativeLayout before storing
    // it. The same view object receives the click listener, so the field and the handler refer to
    // one view.
    view = Utils.findRequiredView(source, R.id.rl_menstrual, "field 'rl_menstrual' and method 'OnClick'");
    target.rl_menstrual = Utils.castView(view, R.id.rl_menstrual, "field 'rl_menstrual'", RelativeLayout.class);
    view7f0a07ab = view;
    // ButterKnife's debouncing listener ignores a rapid repeat click, so a double tap reaches
    // OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_preparation, "field 'rl_preparation' and method 'OnClick'");
    target.rl_preparation = Utils.castView(view, R.id.rl_preparation, "field 'rl_preparation'", RelativeLayout.class);
    view7f0a07e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pregnancy, "field 'rl_pregnancy' and method 'OnClick'");
    target.rl_pregnancy = Utils.castView(view, R.id.rl_pregnancy, "field 'rl_pregnancy'", RelativeLayout.class);
    view7f0a07df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_parenting, "field 'rl_parenting' and method 'OnClick'");
    target.rl_parenting = Utils.castView(view, R.id.rl_parenting, "field 'rl_parenting'", RelativeLayout.class);
    view7f0a07d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These views are required but not clickable, so only their fields are set.
    target.tv_menstrual_title = Utils.findRequiredViewAsType(source, R.id.tv_menstrual_title, "field 'tv_menstrual_title'", TextView.class);
    target.tv_menstrual_title_tip = Utils.findRequiredViewAsType(source, R.id.tv_menstrual_title_tip, "field 'tv_menstrual_title_tip'", TextView.class);
    target.tv_pregnancy_title = Utils.findRequiredViewAsType(source, R.id.tv_pregnancy_title, "field 'tv_pregnancy_title'", TextView.class);
    target.tv_pregnancy_title_tip = Utils.findRequiredViewAsType(source, R.id.tv_pregnancy_title_tip, "field 'tv_pregnancy_title_tip'", TextView.class);
    target.tv_preparation_title = Utils.findRequiredViewAsType(source, R.id.tv_preparation_title, "field 'tv_preparation_title'", TextView.class);
    target.tv_preparation_title_tip = Utils.findRequiredViewAsType(source, R.id.tv_preparation_title_tip, "field 'tv_preparation_title_tip'", TextView.class);
    target.tv_parenting_title = Utils.findRequiredViewAsType(source, R.id.tv_parenting_title, "field 'tv_parenting_title'", TextView.class);
    target.tv_parenting_title_tip = Utils.findRequiredViewAsType(source, R.id.tv_parenting_title_tip, "field 'tv_parenting_title_tip'", TextView.class);
    target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
    // iv_left has no field in the activity and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'OnClick'");
    view7f0a03d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChildSelectModeActivity target = this.target;
    // A null target means the bindings were already cleared; a repeated unbind throws instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_menstrual = null;
    target.rl_preparation = null;
    target.rl_pregnancy = null;
    target.rl_parenting = null;
    target.tv_menstrual_title = null;
    target.tv_menstrual_title_tip = null;
    target.tv_pregnancy_title = null;
    target.tv_pregnancy_title_tip = null;
    target.tv_preparation_title = null;
    target.tv_preparation_title_tip = null;
    target.tv_parenting_title = null;
    target.tv_parenting_title_tip = null;
    target.rl_container = null;

    // Listeners are removed from the held views so they stop forwarding clicks to the activity
    // once it is released.
    view7f0a07ab.setOnClickListener(null);
    view7f0a07ab = null;
    view7f0a07e0.setOnClickListener(null);
    view7f0a07e0 = null;
    view7f0a07df.setOnClickListener(null);
    view7f0a07df = null;
    view7f0a07d0.setOnClickListener(null);
    view7f0a07d0 = null;
    view7f0a03d5.setOnClickListener(null);
    view7f0a03d5 = null;
  }
}
