/*
 * Binds the four views that NewDetectionRegionActivity uses for its detection-area screen and
 * releases them on unbind(). The constructors look the views up under a root view, the decor view
 * by default. unbind() nulls exactly the fields the constructor set.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.camera.view.VideoCropView;

public class NewDetectionRegionActivity_ViewBinding implements Unbinder {
  private NewDetectionRegionActivity target;

  public NewDetectionRegionActivity_ViewBinding(NewDetectionRegionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewDetectionRegionActivity_ViewBinding(NewDetectionRegionActivity target, View source) {
    this.target = target;

    target.iv_alarm_area = Utils.findRequiredViewAsType(source, R.id.iv_alarm_area, "field 'iv_alarm_area'", ImageView.class);
    target.cl_alarm_area = Utils.findRequiredViewAsType(source, R.id.cl_alarm_area, "field 'cl_alarm_area'", ConstraintLayout.class);
    // Binds the crop overlay declared in the layout; the activity registers its location listener
    // on this instance.
    target.video_crop_view = Utils.findRequiredViewAsType(source, R.id.video_crop_view, "field 'video_crop_view'", VideoCropView.class);
    target.rl_wait = Utils.findRequiredViewAsType(source, R.id.rl_wait, "field 'rl_wait'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewDetectionRegionActivity target = this.target;
    // A second unbind() throws here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_alarm_area = null;
    target.cl_alarm_area = null;
    target.video_crop_view = null;
    target.rl_wait = null;
  }
}
