/*
 * Binds the volume dialog's small, middle and large rows and their three checkbox images from a
 * source view into the target's fields. Each row's click goes to the target's onClickSmall,
 * onClickMiddle or onClickBig handler. unbind nulls the target's fields and removes the row
 * listeners, using row references kept here for that purpose.
 */
package com.tuya.smart.android.demo.personal.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class MenstrualVolumDialog_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind to mark the bindings as cleared.
   */
  private MenstrualVolumDialog target;

  /**
   * Extra references to the three rows, used only to remove their click listeners in unbind.
   */
  private View rlSmallView;
  private View rlMiddleView;
  private View rlBigView;

  public MenstrualVolumDialog_ViewBinding(MenstrualVolumDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the view tree searched for ids; when bound with ButterKnife.bind(this, dialog), it
   * comes from the inner dialog.
   */
  public MenstrualVolumDialog_ViewBinding(final MenstrualVolumDialog target, View source) {
    this.target = target;

    View view;
    // Throws if rl_small is missing; castView then checks that it is a RelativeLayout.
    view = Utils
        .findRequiredView(source, R.id.rl_small, "field 'rl_small' and method 'onClickSmall'");
    target.rl_small = Utils.castView(view, R.id.rl_small, "field 'rl_small'", RelativeLayout.class);
    rlSmallView = view;
    // Debounced, so rapid taps do not toggle the selection twice for one press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSmall();
      }
    });
    view = Utils
        .findRequiredView(source, R.id.rl_middle, "field 'rl_middle' and method 'onClickMiddle'");
    target.rl_middle = Utils.castView(view, R.id.rl_middle, "field 'rl_middle'", RelativeLayout.class);
    rlMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMiddle();
      }
    });
    view = Utils
        .findRequiredView(source, R.id.rl_big, "field 'rl_big' and method 'onClickBig'");
    target.rl_big = Utils.castView(view, R.id.rl_big, "field 'rl_big'", RelativeLayout.class);
    rlBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBig();
      }
    });
    // The images are only looked up and type-checked; the target's handlers swap their drawables.
    target.small_default_checkbox = Utils.findRequiredViewAsType(source, R.id.small_default_checkbox, "field 'small_default_checkbox'", ImageView.class);
    target.middle_default_checkbox = Utils.findRequiredViewAsType(source, R.id.middle_default_checkbox, "field 'middle_default_checkbox'", ImageView.class);
    target.large_default_checkbox = Utils.findRequiredViewAsType(source, R.id.large_default_checkbox, "field 'large_default_checkbox'", ImageView.class);
  }

  @Override
  public void unbind() {
    MenstrualVolumDialog target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_small = null;
    target.rl_middle = null;
    target.rl_big = null;
    target.small_default_checkbox = null;
    target.middle_default_checkbox = null;
    target.large_default_checkbox = null;

    // Each row drops its listener, so it stops calling into the cleared target.
    rlSmallView.setOnClickListener(null);
    rlSmallView = null;
    rlMiddleView.setOnClickListener(null);
    rlMiddleView = null;
    rlBigView.setOnClickListener(null);
    rlBigView = null;
  }
}
