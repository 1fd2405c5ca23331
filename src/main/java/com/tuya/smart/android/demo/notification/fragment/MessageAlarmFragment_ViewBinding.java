/*
 * Wires three views in a message fragment's layout so taps on any of them call the fragment's
 * single onClick handler, and later undoes that wiring. The constructor looks up each view in
 * source and attaches a listener. It keeps each view in a field so unbind can detach it, and
 * target's null state shows whether unbinding already happened.
 */
package com.tuya.smart.android.demo.notification.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class MessageAlarmFragment_ViewBinding implements Unbinder {
  private MessageAlarmFragment target;

  private View tvAlarm;

  private View tvFamily;

  private View tvNotice;

  public MessageAlarmFragment_ViewBinding(final MessageAlarmFragment target, View source) {
    this.target = target;

    View view;
    // Fails right away if source lacks this id, and the description names the onClick binding in
    // the error.
    view = Utils.findRequiredView(source, R.id.tv_alarm, "method 'onClick'");
    tvAlarm = view;
    // The debouncing listener ignores a rapid repeat click before passing it to target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_family, "method 'onClick'");
    tvFamily = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notice, "method 'onClick'");
    tvNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners stops these views from keeping the anonymous listeners, and through
    // them the fragment, reachable.
    tvAlarm.setOnClickListener(null);
    tvAlarm = null;
    tvFamily.setOnClickListener(null);
    tvFamily = null;
    tvNotice.setOnClickListener(null);
    tvNotice = null;
  }
}
