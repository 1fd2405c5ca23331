/*
 * View binding for RecordActivity that sets its viewpager field from the layout and clears it on
 * unbind. ButterKnife.bind in RecordActivity creates it with the window's decor view as the
 * source.
 */
package com.tuya.smart.android.demo.record.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.widget.ControlViewpger;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  public RecordActivity_ViewBinding(RecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    // Throws at bind time if the id is missing or the view is not a ControlViewpger.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ControlViewpger.class);
  }

  @Override
  public void unbind() {
    RecordActivity target = this.target;
    // A second unbind call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
  }
}
