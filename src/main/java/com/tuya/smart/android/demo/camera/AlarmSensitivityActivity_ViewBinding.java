/*
 * Binds the three sensitivity rows and their tick icons of AlarmSensitivityActivity by layout id,
 * and clears them on unbind as the Unbinder returned by ButterKnife.bind. The one-argument
 * constructor searches from the window's decor view.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class AlarmSensitivityActivity_ViewBinding implements Unbinder {
  private AlarmSensitivityActivity target;

  public AlarmSensitivityActivity_ViewBinding(AlarmSensitivityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlarmSensitivityActivity_ViewBinding(AlarmSensitivityActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not the given type, naming
    // the quoted field in the message.
    target.rl_low = Utils.findRequiredViewAsType(source, R.id.rl_low, "field 'rl_low'", LinearLayout.class);
    target.rl_medium = Utils.findRequiredViewAsType(source, R.id.rl_medium, "field 'rl_medium'", LinearLayout.class);
    target.rl_high = Utils.findRequiredViewAsType(source, R.id.rl_high, "field 'rl_high'", LinearLayout.class);
    target.ck_low = Utils.findRequiredViewAsType(source, R.id.ck_low, "field 'ck_low'", ImageView.class);
    target.ck_medium = Utils.findRequiredViewAsType(source, R.id.ck_medium, "field 'ck_medium'", ImageView.class);
    target.ck_high = Utils.findRequiredViewAsType(source, R.id.ck_high, "field 'ck_high'", ImageView.class);
  }

  @Override
  public void unbind() {
    AlarmSensitivityActivity target = this.target;
    // Calling unbind twice throws. target is dropped before the fields are cleared, so this object
    // no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_low = null;
    target.rl_medium = null;
    target.rl_high = null;
    target.ck_low = null;
    target.ck_medium = null;
    target.ck_high = null;
  }
}
