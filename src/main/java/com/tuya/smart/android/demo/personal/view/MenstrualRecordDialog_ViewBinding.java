/*
 * Connects MenstrualRecordDialog's annotated views and click methods to views found under a source
 * view, and undoes that in unbind(). Each clickable row is kept in a field so its listener can be
 * removed later.
 */
package com.tuya.smart.android.demo.personal.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class MenstrualRecordDialog_ViewBinding implements Unbinder {
  private MenstrualRecordDialog target;

  private View view7f0a0770;

  private View view7f0a079b;

  private View view7f0a075b;

  public MenstrualRecordDialog_ViewBinding(MenstrualRecordDialog target) {
    // Searches the target's own window decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  public MenstrualRecordDialog_ViewBinding(final MenstrualRecordDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing under the source; the description names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.rl_first_day, "field 'rl_first_day' and method 'onClickFirstDay'");
    target.rl_first_day = Utils.castView(view, R.id.rl_first_day, "field 'rl_first_day'", RelativeLayout.class);
    view7f0a0770 = view;
    // DebouncingOnClickListener forwards a tap to the matching handler, which updates the
    // checkboxes and the selected index.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFirstDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_last_day, "field 'rl_last_day' and method 'onClickLastDay'");
    target.rl_last_day = Utils.castView(view, R.id.rl_last_day, "field 'rl_last_day'", RelativeLayout.class);
    view7f0a079b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLastDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_delete, "field 'rl_delete' and method 'onClickDelete'");
    target.rl_delete = Utils.castView(view, R.id.rl_delete, "field 'rl_delete'", RelativeLayout.class);
    view7f0a075b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
    // The checkbox images have no click handlers, so they are only looked up and cast to
    // ImageView.
    target.first_day_default_checkbox = Utils.findRequiredViewAsType(source, R.id.first_day_default_checkbox, "field 'first_day_default_checkbox'", ImageView.class);
    target.last_day_default_checkbox = Utils.findRequiredViewAsType(source, R.id.last_day_default_checkbox, "field 'last_day_default_checkbox'", ImageView.class);
    target.delete_default_checkbox = Utils.findRequiredViewAsType(source, R.id.delete_default_checkbox, "field 'delete_default_checkbox'", ImageView.class);
  }

  @Override
  public void unbind() {
    MenstrualRecordDialog target = this.target;
    // A second unbind throws IllegalStateException, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_first_day = null;
    target.rl_last_day = null;
    target.rl_delete = null;
    target.first_day_default_checkbox = null;
    target.last_day_default_checkbox = null;
    target.delete_default_checkbox = null;

    // Listeners are removed before the view references are dropped, so the rows no longer call
    // into the dialog.
    view7f0a0770.setOnClickListener(null);
    view7f0a0770 = null;
    view7f0a079b.setOnClickListener(null);
    view7f0a079b = null;
    view7f0a075b.setOnClickListener(null);
    view7f0a075b = null;
  }
}
