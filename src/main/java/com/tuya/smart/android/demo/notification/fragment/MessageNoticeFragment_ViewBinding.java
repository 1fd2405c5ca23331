/*
 * Connects three text views in the message-notice fragment's layout, found by the ids tv_alarm,
 * tv_family and tv_notice, to the fragment's single onClick handler. The constructor keeps each
 * view in a field so that unbind can later clear its listener. Call unbind at most once: a second
 * call finds target already null and throws.
 */
package com.tuya.smart.android.demo.notification.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class MessageNoticeFragment_ViewBinding implements Unbinder {
  private MessageNoticeFragment target;

  private View view2131297022;

  private View view2131297023;

  private View view2131297031;

  public MessageNoticeFragment_ViewBinding(final MessageNoticeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, so a missing view shows up at
    // bind time.
    view = Utils.findRequiredView(source, R.id.tv_alarm, "method 'onClick'");
    view2131297022 = view;
    // DebouncingOnClickListener lets only the first of several rapid clicks reach doClick, so a
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_family, "method 'onClick'");
    view2131297023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notice, "method 'onClick'");
    view2131297031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297022.setOnClickListener(null);
    view2131297022 = null;
    view2131297023.setOnClickListener(null);
    view2131297023 = null;
    view2131297031.setOnClickListener(null);
    view2131297031 = null;
  }
}
