/*
 * Binds the replay-settings screen's views into the activity's fields and attaches debounced click
 * handlers for the infrared and speak-mode rows. The constructor looks up each required view by
 * its resource id and stores it in the matching activity field. Only the infrared and speak-mode
 * rows get click handlers. unbind nulls those fields, removes both listeners and clears the
 * target, so it may run only once per binding.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class BasicFunctionSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; unbind uses it to detect a second call.
   */
  private BasicFunctionSettingActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View llInfraredSetView;

  private View llSpeakModeView;

  public BasicFunctionSettingActivity_ViewBinding(BasicFunctionSettingActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public BasicFunctionSettingActivity_ViewBinding(final BasicFunctionSettingActivity target, View source) {
    this.target = target;

    View view;
    target.switch_status_light = Utils.findRequiredViewAsType(source, R.id.switch_status_light, "field 'switch_status_light'", Switch.class);
    target.picture_flip = Utils.findRequiredViewAsType(source, R.id.picture_flip, "field 'picture_flip'", Switch.class);
    target.time_mark = Utils.findRequiredViewAsType(source, R.id.time_mark, "field 'time_mark'", Switch.class);
    target.tv_speak_mode = Utils.findRequiredViewAsType(source, R.id.tv_speak_mode, "field 'tv_speak_mode'", TextView.class);
    target.tv_infrared = Utils.findRequiredViewAsType(source, R.id.tv_infrared, "field 'tv_infrared'", TextView.class);
    target.switch_ipc_private_set = Utils.findRequiredViewAsType(source, R.id.switch_ipc_private_set, "field 'switch_ipc_private_set'", Switch.class);
    // This row both fills a field and triggers onClickSetInfrared, so the same view is cast into
    // the field and given the listener.
    view = Utils.findRequiredView(source, R.id.ll_infrared_set, "field 'll_infrared_set' and method 'onClickSetInfrared'");
    target.ll_infrared_set = Utils.castView(view, R.id.ll_infrared_set, "field 'll_infrared_set'", RelativeLayout.class);
    llInfraredSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSetInfrared();
      }
    });
    target.ll_basic = Utils.findRequiredViewAsType(source, R.id.ll_basic, "field 'll_basic'", LinearLayout.class);
    target.ll_infrared = Utils.findRequiredViewAsType(source, R.id.ll_infrared, "field 'll_infrared'", LinearLayout.class);
    target.ll_volume = Utils.findRequiredViewAsType(source, R.id.ll_volume, "field 'll_volume'", LinearLayout.class);
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
    target.volume_seekbar = Utils.findRequiredViewAsType(source, R.id.volume_seekbar, "field 'volume_seekbar'", AppCompatSeekBar.class);
    // The speak-mode row has no field on the activity; it is looked up only to attach the
    // setSpeakMode handler.
    view = Utils.findRequiredView(source, R.id.ll_speak_mode, "method 'setSpeakMode'");
    llSpeakModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setSpeakMode();
      }
    });
  }

  @Override
  public void unbind() {
    BasicFunctionSettingActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switch_status_light = null;
    target.picture_flip = null;
    target.time_mark = null;
    target.tv_speak_mode = null;
    target.tv_infrared = null;
    target.switch_ipc_private_set = null;
    target.ll_infrared_set = null;
    target.ll_basic = null;
    target.ll_infrared = null;
    target.ll_volume = null;
    target.tv_volume = null;
    target.volume_seekbar = null;

    // The anonymous listeners capture the activity, so they are removed before the references are
    // dropped.
    llInfraredSetView.setOnClickListener(null);
    llInfraredSetView = null;
    llSpeakModeView.setOnClickListener(null);
    llSpeakModeView = null;
  }
}
