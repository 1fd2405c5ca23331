/*
 * Binds ChildcareActivity's views and click handlers: the constructor looks up each view by id in
 * the given root, stores it in the activity's field, and sends clicks on the title, arrow and back
 * icon to OnClick. unbind clears those fields and listeners, and it may run only once.
 */
package com.tuya.smart.android.demo.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.personal.view.PagerSlidingTabStrip;

public class ChildcareActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ChildcareActivity target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners.
   */
  private View view7f0a0c1a;

  private View view7f0a0373;

  private View view7f0a03d5;

  public ChildcareActivity_ViewBinding(ChildcareActivity target) {
    // Uses the window's decor view as the root, so every required id must be somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public ChildcareActivity_ViewBinding(final ChildcareActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'mViewPager'", ViewPager.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", PagerSlidingTabStrip.class);
    // The title is both a bound field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'OnClick'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view7f0a0c1a = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // fast double taps open the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
    target.mTvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'mTvHeight'", TextView.class);
    target.mTvChildAge = Utils.findRequiredViewAsType(source, R.id.tv_child_age, "field 'mTvChildAge'", TextView.class);
    target.mTvChildContent = Utils.findRequiredViewAsType(source, R.id.tv_child_content, "field 'mTvChildContent'", TextView.class);
    target.mTvFeature = Utils.findRequiredViewAsType(source, R.id.tv_feature, "field 'mTvFeature'", TextView.class);
    target.mIvBaby = Utils.findRequiredViewAsType(source, R.id.iv_baby, "field 'mIvBaby'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_arrow, "method 'OnClick'");
    view7f0a0373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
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
    ChildcareActivity target = this.target;
    // A second call throws, as target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so the activity no longer points at the destroyed views.
    target.mViewPager = null;
    target.mTab = null;
    target.mTvTitle = null;
    target.mTvWeight = null;
    target.mTvHeight = null;
    target.mTvChildAge = null;
    target.mTvChildContent = null;
    target.mTvFeature = null;
    target.mIvBaby = null;

    // Removes each listener, since those listeners hold the activity as target.
    view7f0a0c1a.setOnClickListener(null);
    view7f0a0c1a = null;
    view7f0a0373.setOnClickListener(null);
    view7f0a0373 = null;
    view7f0a03d5.setOnClickListener(null);
    view7f0a03d5 = null;
  }
}
