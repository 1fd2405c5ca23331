/*
 * Links three clickable views in a fragment's layout to the fragment's single onClick handler
 * through debounced click listeners. The constructor finds each view by id with findRequiredView,
 * stores it in a field and installs a listener that passes the tapped view to target.onClick.
 * unbind detaches the three listeners and drops every reference. It throws if target is already
 * null, so each binding can be released only once.
 */
package com.tuya.smart.android.demo.notification.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class MessageFamilyFragment_ViewBinding implements Unbinder {
  private MessageFamilyFragment target;

  private View view2131230720;

  private View view2131231180;

  private View view2131231182;

  public MessageFamilyFragment_ViewBinding(final MessageFamilyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_alarm, "method 'onClick'");
    view2131230720 = view;
    // Each listener passes the clicked view on, so the one target.onClick receives whichever of
    // the three was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_family, "method 'onClick'");
    view2131231180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notice, "method 'onClick'");
    view2131231182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230720.setOnClickListener(null);
    view2131230720 = null;
    view2131231180.setOnClickListener(null);
    view2131231180 = null;
    view2131231182.setOnClickListener(null);
    view2131231182 = null;
  }
}
