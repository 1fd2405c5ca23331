/*
 * Links the activity's @BindView fields and its back-button handler to the views in its layout.
 * The constructor looks up each view by ID and casts it to the field's type, failing if a required
 * view is missing. The back button gets a debounced listener that forwards to target.onClick.
 * unbind reverses all of this once, clearing the fields and the listener.
 */
package com.tuya.smart.android.demo.warmer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.widget.ControlViewpger;

public class WarmerChatActivity_ViewBinding implements Unbinder {
  private WarmerChatActivity target;

  private View viewIvBack;

  public WarmerChatActivity_ViewBinding(WarmerChatActivity target) {
    // With no source view given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WarmerChatActivity_ViewBinding(final WarmerChatActivity target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ControlViewpger.class);
    target.mHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mHead'", ImageView.class);
    target.mBabyName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mBabyName'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'mInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    // The debouncing listener drops rapid repeated taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WarmerChatActivity target = this.target;
    // Nulling target first makes any later unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.mHead = null;
    target.mBabyName = null;
    target.mInfo = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
