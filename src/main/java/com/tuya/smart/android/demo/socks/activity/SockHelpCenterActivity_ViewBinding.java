/*
 * Looks up each view of the help-centre layout in a source view and stores it in the matching
 * field of the activity. For the back icon and the seven question rows it also attaches a click
 * listener that calls the activity's handler. The layout must already be set when the binding is
 * built, since every lookup is required and fails otherwise. unbind reverses all this exactly
 * once: it clears the activity's fields, removes the listeners from the views kept in this object,
 * and makes any second call fail.
 */
package com.tuya.smart.android.demo.socks.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.tuya.smart.android.demo.R;

/** Binds SockHelpCenterActivity's views and click handlers (written by hand: the build runs no annotation processor). */
public class SockHelpCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are gone.
   */
  private SockHelpCenterActivity target;

  /**
   * Kept apart from the activity's field, so unbind can still remove the listener after that field
   * has been nulled.
   */
  private View viewiv_back;

  private View viewll_question_1;

  private View viewll_question_2;

  private View viewll_question_3;

  private View viewll_question_4;

  private View viewll_question_5;

  private View viewll_question_7;

  private View viewll_question_6;

  public SockHelpCenterActivity_ViewBinding(SockHelpCenterActivity target) {
    // Uses the window's decor view as the root, so the ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public SockHelpCenterActivity_ViewBinding(final SockHelpCenterActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming this field and method, if the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'back'");
    // castView throws if the view found is not an ImageView.
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewiv_back = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the re-enable
    // it posts, so a fast double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_question_1, "field 'll_question_1' and method 'gotoQuestion1'");
    target.ll_question_1 = Utils.castView(view, R.id.ll_question_1, "field 'll_question_1'", RelativeLayout.class);
    viewll_question_1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoQuestion1();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_question_2, "field 'll_question_2' and method 'gotoQuestion2'");
    target.ll_question_2 = Utils.castView(view, R.id.ll_question_2, "field 'll_question_2'", RelativeLayout.class);
    viewll_question_2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoQuestion2();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_question_3, "field 'll_question_3' and method 'gotoQuestion3'");
    target.ll_question_3 = Utils.castView(view, R.id.ll_question_3, "field 'll_question_3'", RelativeLayout.class);
    viewll_question_3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoQuestion3();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_question_4, "field 'll_question_4' and method 'gotoQuestion4'");
    target.ll_question_4 = Utils.castView(view, R.id.ll_question_4, "field 'll_question_4'", RelativeLayout.class);
    viewll_question_4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoQuestion4();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_question_5, "field 'll_question_5' and method 'gotoQuestion5'");
    target.ll_question_5 = Utils.castView(view, R.id.ll_question_5, "field 'll_question_5'", RelativeLayout.class);
    viewll_question_5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoQuestion5();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_question_6, "field 'll_question_6' and method 'gotoQuestion6'");
    target.ll_question_6 = Utils.castView(view, R.id.ll_question_6, "field 'll_question_6'", RelativeLayout.class);
    viewll_question_6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoQuestion6();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_question_7, "field 'll_question_7' and method 'gotoQuestion7'");
    target.ll_question_7 = Utils.castView(view, R.id.ll_question_7, "field 'll_question_7'", RelativeLayout.class);
    viewll_question_7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoQuestion7();
      }
    });
    // The question texts get no listener, so unbind only has to null their fields.
    target.tv_question_1 = Utils.findRequiredViewAsType(source, R.id.tv_question_1, "field 'tv_question_1'", TextView.class);
    target.tv_question_2 = Utils.findRequiredViewAsType(source, R.id.tv_question_2, "field 'tv_question_2'", TextView.class);
    target.tv_question_3 = Utils.findRequiredViewAsType(source, R.id.tv_question_3, "field 'tv_question_3'", TextView.class);
    target.tv_question_4 = Utils.findRequiredViewAsType(source, R.id.tv_question_4, "field 'tv_question_4'", TextView.class);
    target.tv_question_5 = Utils.findRequiredViewAsType(source, R.id.tv_question_5, "field 'tv_question_5'", TextView.class);
    target.tv_question_6 = Utils.findRequiredViewAsType(source, R.id.tv_question_6, "field 'tv_question_6'", TextView.class);
    target.tv_question_7 = Utils.findRequiredViewAsType(source, R.id.tv_question_7, "field 'tv_question_7'", TextView.class);
  }

  @Override
  public void unbind() {
    SockHelpCenterActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails the check above.
    this.target = null;

    // From here on the activity's view fields are null, so code that uses them after unbind hits a
    // NullPointerException.
    target.iv_back = null;
    target.ll_question_1 = null;
    target.ll_question_2 = null;
    target.ll_question_3 = null;
    target.ll_question_4 = null;
    target.ll_question_5 = null;
    target.ll_question_6 = null;
    target.ll_question_7 = null;
    target.tv_question_1 = null;
    target.tv_question_2 = null;
    target.tv_question_3 = null;
    target.tv_question_4 = null;
    target.tv_question_5 = null;
    target.tv_question_6 = null;
    target.tv_question_7 = null;
    // Removing each listener drops the view's reference to the anonymous listener, which holds
    // target.
    viewiv_back.setOnClickListener(null);
    viewiv_back = null;
    viewll_question_1.setOnClickListener(null);
    viewll_question_1 = null;
    viewll_question_2.setOnClickListener(null);
    viewll_question_2 = null;
    viewll_question_3.setOnClickListener(null);
    viewll_question_3 = null;
    viewll_question_4.setOnClickListener(null);
    viewll_question_4 = null;
    viewll_question_5.setOnClickListener(null);
    viewll_question_5 = null;
    viewll_question_7.setOnClickListener(null);
    viewll_question_7 = null;
    viewll_question_6.setOnClickListener(null);
    viewll_question_6 = null;
  }
}
