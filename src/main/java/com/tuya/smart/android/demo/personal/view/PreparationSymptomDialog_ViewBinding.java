/*
 * Finds the twelve checkboxes by id in a source view and stores them on the target dialog's
 * fields, checking that each one is a CheckBox. No click listeners are added, so unbind only has
 * to null those twelve fields and drop the target.
 */
package com.tuya.smart.android.demo.personal.view;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class PreparationSymptomDialog_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind to mark the bindings as cleared.
   */
  private PreparationSymptomDialog target;

  public PreparationSymptomDialog_ViewBinding(PreparationSymptomDialog target) {
    // Searches the target's own window decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the tree searched; ButterKnife.bind(this, dialog) supplies a view from the inner
   * dialog.
   */
  public PreparationSymptomDialog_ViewBinding(PreparationSymptomDialog target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a CheckBox.
    target.checkbox_11 = Utils.findRequiredViewAsType(source, R.id.checkbox_11, "field 'checkbox_11'", CheckBox.class);
    target.checkbox_12 = Utils.findRequiredViewAsType(source, R.id.checkbox_12, "field 'checkbox_12'", CheckBox.class);
    target.checkbox_13 = Utils.findRequiredViewAsType(source, R.id.checkbox_13, "field 'checkbox_13'", CheckBox.class);
    target.checkbox_21 = Utils.findRequiredViewAsType(source, R.id.checkbox_21, "field 'checkbox_21'", CheckBox.class);
    target.checkbox_22 = Utils.findRequiredViewAsType(source, R.id.checkbox_22, "field 'checkbox_22'", CheckBox.class);
    target.checkbox_23 = Utils.findRequiredViewAsType(source, R.id.checkbox_23, "field 'checkbox_23'", CheckBox.class);
    target.checkbox_24 = Utils.findRequiredViewAsType(source, R.id.checkbox_24, "field 'checkbox_24'", CheckBox.class);
    target.checkbox_25 = Utils.findRequiredViewAsType(source, R.id.checkbox_25, "field 'checkbox_25'", CheckBox.class);
    target.checkbox_26 = Utils.findRequiredViewAsType(source, R.id.checkbox_26, "field 'checkbox_26'", CheckBox.class);
    target.checkbox_31 = Utils.findRequiredViewAsType(source, R.id.checkbox_31, "field 'checkbox_31'", CheckBox.class);
    target.checkbox_32 = Utils.findRequiredViewAsType(source, R.id.checkbox_32, "field 'checkbox_32'", CheckBox.class);
    target.checkbox_33 = Utils.findRequiredViewAsType(source, R.id.checkbox_33, "field 'checkbox_33'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PreparationSymptomDialog target = this.target;
    // A second unbind call throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields need clearing, because these views had no listeners attached here.
    target.checkbox_11 = null;
    target.checkbox_12 = null;
    target.checkbox_13 = null;
    target.checkbox_21 = null;
    target.checkbox_22 = null;
    target.checkbox_23 = null;
    target.checkbox_24 = null;
    target.checkbox_25 = null;
    target.checkbox_26 = null;
    target.checkbox_31 = null;
    target.checkbox_32 = null;
    target.checkbox_33 = null;
  }
}
