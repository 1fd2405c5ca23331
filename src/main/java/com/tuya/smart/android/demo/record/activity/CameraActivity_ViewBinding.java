/*
 * Connects a CameraActivity to its layout: it looks up the line image and the back button, stores
 * them in the activity's fields, and sends back-button clicks through a debouncing listener to
 * onClickBack. The button is also kept here so unbind can detach its listener once the activity's
 * fields have been nulled.
 */
package com.tuya.smart.android.demo.record.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  private View view;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public CameraActivity_ViewBinding(CameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    target.iv_camera_line = Utils.findRequiredViewAsType(source, R.id.iv_camera_line, "field 'iv_camera_line'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_camera_back, "field 'iv_camera_back' and method 'onClickBack'");
    target.iv_camera_back = Utils.castView(view, R.id.iv_camera_back, "field 'iv_camera_back'", ImageView.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_camera_line = null;
    target.iv_camera_back = null;

    view.setOnClickListener(null);
    view = null;
  }
}
