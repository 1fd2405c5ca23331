/*
 * Connects TimeTaskDefaultDayItem's checkbox and day-name text to an inflated row and sets them to
 * null on unbind, following the ButterKnife generated pattern.
 */
package com.tuya.smart.android.demo.camera.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class TimeTaskDefaultDayItem_ViewBinding implements Unbinder {
  private TimeTaskDefaultDayItem target;

  public TimeTaskDefaultDayItem_ViewBinding(TimeTaskDefaultDayItem target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.recycler_family_default_checkbox, "field 'checkBox'", CheckBox.class);
    target.dayNameTxt = Utils.findRequiredViewAsType(source, R.id.recycler_family_default_text, "field 'dayNameTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeTaskDefaultDayItem target = this.target;
    // A second unbind throws, because the first call sets target to null before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.dayNameTxt = null;
  }
}
