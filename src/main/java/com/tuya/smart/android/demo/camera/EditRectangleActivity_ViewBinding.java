/*
 * Connects EditRectangleActivity to its layout using ButterKnife. The constructor looks up four
 * views by id and stores them in the activity's fields, then routes the cancel and save buttons to
 * onClickCancle and onClickSave. unbind reverses all of this once.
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

public class EditRectangleActivity_ViewBinding implements Unbinder {
  private EditRectangleActivity target;

  private View btAlarmAreaCancel;

  private View btAlarmAreaSave;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window.
   */
  public EditRectangleActivity_ViewBinding(EditRectangleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditRectangleActivity_ViewBinding(final EditRectangleActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent or the view has another
    // type.
    target.iv_alarm_area = Utils.findRequiredViewAsType(source, R.id.iv_alarm_area, "field 'iv_alarm_area'", ImageView.class);
    target.cl_alarm_area = Utils.findRequiredViewAsType(source, R.id.cl_alarm_area, "field 'cl_alarm_area'", ConstraintLayout.class);
    target.video_crop_view = Utils.findRequiredViewAsType(source, R.id.video_crop_view, "field 'video_crop_view'", VideoCropView.class);
    target.rl_wait = Utils.findRequiredViewAsType(source, R.id.rl_wait, "field 'rl_wait'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_alarm_area_cancel, "method 'onClickCancle'");
    btAlarmAreaCancel = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancle();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_alarm_area_save, "method 'onClickSave'");
    btAlarmAreaSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
  }

  /**
   * A second call throws because target is already null. Clearing the fields and listeners stops
   * the views from keeping the activity reachable.
   */
  @Override
  public void unbind() {
    EditRectangleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_alarm_area = null;
    target.cl_alarm_area = null;
    target.video_crop_view = null;
    target.rl_wait = null;

    btAlarmAreaCancel.setOnClickListener(null);
    btAlarmAreaCancel = null;
    btAlarmAreaSave.setOnClickListener(null);
    btAlarmAreaSave = null;
  }
}
