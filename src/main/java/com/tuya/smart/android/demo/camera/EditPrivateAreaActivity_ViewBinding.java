/*
 * Connects EditPrivateAreaActivity's annotated fields and click methods to its layout. The
 * constructor finds each required view under the source view, by default the window's decor view,
 * and assigns it to the activity; a missing id fails there. Cancel and save buttons get debounced
 * listeners that call onClickCancle and onClickSave, and both buttons are kept so unbind can
 * detach them. unbind clears the target, its view fields and both listeners, and a second call
 * throws IllegalStateException.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.camera.view.VideoCropView;

public class EditPrivateAreaActivity_ViewBinding implements Unbinder {
  private EditPrivateAreaActivity target;

  private View view7f0a00cb;

  private View view7f0a00cc;

  public EditPrivateAreaActivity_ViewBinding(EditPrivateAreaActivity target) {
    // Uses the decor view as the search root, so the layout must already be set when binding.
    this(target, target.getWindow().getDecorView());
  }

  public EditPrivateAreaActivity_ViewBinding(final EditPrivateAreaActivity target, View source) {
    this.target = target;

    View view;
    target.iv_alarm_area = Utils.findRequiredViewAsType(source, R.id.iv_alarm_area, "field 'iv_alarm_area'", ImageView.class);
    target.cl_alarm_area = Utils.findRequiredViewAsType(source, R.id.cl_alarm_area, "field 'cl_alarm_area'", ConstraintLayout.class);
    target.video_crop_view = Utils.findRequiredViewAsType(source, R.id.video_crop_view, "field 'video_crop_view'", VideoCropView.class);
    target.rl_wait = Utils.findRequiredViewAsType(source, R.id.rl_wait, "field 'rl_wait'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_alarm_area_cancel, "method 'onClickCancle'");
    view7f0a00cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancle();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_alarm_area_save, "method 'onClickSave'");
    view7f0a00cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
  }

  @Override
  public void unbind() {
    EditPrivateAreaActivity target = this.target;
    // Clearing target first makes any later unbind fail fast instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_alarm_area = null;
    target.cl_alarm_area = null;
    target.video_crop_view = null;
    target.rl_wait = null;

    view7f0a00cb.setOnClickListener(null);
    view7f0a00cb = null;
    view7f0a00cc.setOnClickListener(null);
    view7f0a00cc = null;
  }
}
