/*
 * Binds the six rows and tick icons of AlarmIntervalActivity to their layout ids, and clears them
 * again as the Unbinder that ButterKnife.bind returns. The one-argument constructor uses the
 * window's decor view as the search root.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class AlarmIntervalActivity_ViewBinding implements Unbinder {
  private AlarmIntervalActivity target;

  public AlarmIntervalActivity_ViewBinding(AlarmIntervalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlarmIntervalActivity_ViewBinding(AlarmIntervalActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from source or is not the named type; the
    // quoted field name goes into that message.
    target.rl_one = Utils.findRequiredViewAsType(source, R.id.rl_one, "field 'rl_one'", LinearLayout.class);
    target.rl_three = Utils.findRequiredViewAsType(source, R.id.rl_three, "field 'rl_three'", LinearLayout.class);
    target.rl_five = Utils.findRequiredViewAsType(source, R.id.rl_five, "field 'rl_five'", LinearLayout.class);
    target.ck_one = Utils.findRequiredViewAsType(source, R.id.ck_one, "field 'ck_one'", ImageView.class);
    target.ck_three = Utils.findRequiredViewAsType(source, R.id.ck_three, "field 'ck_three'", ImageView.class);
    target.ck_five = Utils.findRequiredViewAsType(source, R.id.ck_five, "field 'ck_five'", ImageView.class);
  }

  @Override
  public void unbind() {
    AlarmIntervalActivity target = this.target;
    // A second unbind throws rather than passing silently. target is dropped before the fields are
    // cleared, so this object no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_one = null;
    target.rl_three = null;
    target.rl_five = null;
    target.ck_one = null;
    target.ck_three = null;
    target.ck_five = null;
  }
}
