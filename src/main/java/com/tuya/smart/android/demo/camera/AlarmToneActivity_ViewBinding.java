/*
 * Finds the four row layouts and four check images by id under a root view, stores them in the
 * activity's package-private fields, and clears them again on unbind. Each lookup goes through
 * findRequiredViewAsType, which fails when a view is missing or has another type, so the layout
 * must contain every id.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class AlarmToneActivity_ViewBinding implements Unbinder {
  private AlarmToneActivity target;

  /**
   * With no explicit root, the activity window's decor view is searched.
   */
  public AlarmToneActivity_ViewBinding(AlarmToneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlarmToneActivity_ViewBinding(AlarmToneActivity target, View source) {
    this.target = target;

    target.rl_close = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'rl_close'", LinearLayout.class);
    target.rl_welcome = Utils.findRequiredViewAsType(source, R.id.rl_welcome, "field 'rl_welcome'", LinearLayout.class);
    target.rl_keep = Utils.findRequiredViewAsType(source, R.id.rl_keep, "field 'rl_keep'", LinearLayout.class);
    target.rl_private = Utils.findRequiredViewAsType(source, R.id.rl_private, "field 'rl_private'", LinearLayout.class);
    target.ck_close = Utils.findRequiredViewAsType(source, R.id.ck_close, "field 'ck_close'", ImageView.class);
    target.ck_welcome = Utils.findRequiredViewAsType(source, R.id.ck_welcome, "field 'ck_welcome'", ImageView.class);
    target.ck_keep = Utils.findRequiredViewAsType(source, R.id.ck_keep, "field 'ck_keep'", ImageView.class);
    target.ck_private = Utils.findRequiredViewAsType(source, R.id.ck_private, "field 'ck_private'", ImageView.class);
  }

  @Override
  public void unbind() {
    AlarmToneActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call and that null marks the
    // cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_close = null;
    target.rl_welcome = null;
    target.rl_keep = null;
    target.rl_private = null;
    target.ck_close = null;
    target.ck_welcome = null;
    target.ck_keep = null;
    target.ck_private = null;
  }
}
