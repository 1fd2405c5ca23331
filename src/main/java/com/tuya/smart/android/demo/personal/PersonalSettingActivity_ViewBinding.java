/*
 * Connects PersonalSettingActivity's clickable rows to its onClick handler and disconnects them
 * again. The constructor looks up nine required views in the source view and keeps a reference to
 * each. It gives each view a debouncing listener that forwards the tapped view to target.onClick,
 * where the activity's switch picks the action. unbind reverses this: it clears the target,
 * removes every listener and drops every view reference. It may run only once per binding.
 */
package com.tuya.smart.android.demo.personal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

/**
 * One instance is created per ButterKnife.bind call on the activity. It is the Unbinder the
 * activity stores and later calls in onDestroy.
 */
public class PersonalSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set for the lifetime of the binding and nulled in unbind. The null check there uses this field
   * to detect a second unbind.
   */
  private PersonalSettingActivity target;

  /**
   * Each numbered view field holds one bound row so unbind can detach that row's listener. The
   * names follow the resource ids and carry no further meaning.
   */
  private View view2131363622;

  private View view2131363624;

  private View view2131363632;

  private View view2131363660;

  private View view2131363735;

  private View view2131363782;

  private View view2131363785;

  private View view2131364598;

  private View view2131363805;

  /**
   * With no explicit source, views are looked up from the activity window's decor view, that is,
   * the whole inflated content.
   */
  public PersonalSettingActivity_ViewBinding(PersonalSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails during binding
   * with an error naming "method 'onClick'" instead of leaving a null field.
   */
  public PersonalSettingActivity_ViewBinding(final PersonalSettingActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_account, "method 'onClick'");
    view2131363624 = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one has
    // been handled, so a rapid double tap on a row opens its screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notification, "method 'onClick'");
    view2131363782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nurse_alarm, "method 'onClick'");
    view2131363785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onClick'");
    view2131363622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_intenet, "method 'onClick'");
    view2131363735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_clean is bound like the others and forwards to the same onClick, whose switch then
    // decides what, if anything, the tap does.
    view = Utils.findRequiredView(source, R.id.rl_clean, "method 'onClick'");
    view2131363660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The sign-out text view uses the same forwarding, so a debounced tap opens the activity's
    // confirmation dialog only once.
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    view2131364598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_agree, "method 'onClick'");
    view2131363632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_policy, "method 'onClick'");
    view2131363805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against unbinding twice: the first call nulls target, and any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener breaks the link from the views back to the activity, and nulling the
    // field releases the view itself. Every field bound in the constructor is cleared here.
    view2131363624.setOnClickListener(null);
    view2131363624 = null;
    view2131363782.setOnClickListener(null);
    view2131363782 = null;
    view2131363785.setOnClickListener(null);
    view2131363785 = null;
    view2131363622.setOnClickListener(null);
    view2131363622 = null;
    view2131363735.setOnClickListener(null);
    view2131363735 = null;
    view2131363660.setOnClickListener(null);
    view2131363660 = null;
    view2131364598.setOnClickListener(null);
    view2131364598 = null;
    view2131363632.setOnClickListener(null);
    view2131363632 = null;
    view2131363805.setOnClickListener(null);
    view2131363805 = null;
  }
}
