/*
 * Binds the symptom dialog's three clickable rows and three checkbox images from a source view
 * into the target dialog's fields, and sends each row's clicks to the matching handler on the
 * target. The constructor finds and stores every view, and unbind clears them again. The row views
 * are also kept here, so unbind can remove their click listeners after the target's fields have
 * been set to null.
 */
package com.tuya.smart.android.demo.personal.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class MenstrualSymptomDialog_ViewBinding implements Unbinder {

  /**
   * Held until unbind; a null value means the bindings were already cleared.
   */
  private MenstrualSymptomDialog target;

  /**
   * Each row is kept here as well as on the target, so unbind can still reach it to remove its
   * listener after the target's own field has been set to null.
   */
  private View rlConstipationView;
  private View rlAbdominalView;
  private View rlNauseaView;

  public MenstrualSymptomDialog_ViewBinding(MenstrualSymptomDialog target) {
    // Looks up every bound id in the target dialog's own window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MenstrualSymptomDialog_ViewBinding(final MenstrualSymptomDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description names the field and method
    // for that error message.
    view = Utils
        .findRequiredView(source, R.id.rl_constipation, "field 'rl_constipation' and method 'onClickConstipation'");
    target.rl_constipation = Utils.castView(view, R.id.rl_constipation, "field 'rl_constipation'", RelativeLayout.class);
    rlConstipationView = view;
    // The debouncing listener drops clicks that come in too fast, so one tap runs
    // onClickConstipation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConstipation();
      }
    });
    view = Utils
        .findRequiredView(source, R.id.rl_abdominal, "field 'rl_abdominal' and method 'onClickAbdominal'");
    target.rl_abdominal = Utils.castView(view, R.id.rl_abdominal, "field 'rl_abdominal'", RelativeLayout.class);
    rlAbdominalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAbdominal();
      }
    });
    view = Utils
        .findRequiredView(source, R.id.rl_nausea, "field 'rl_nausea' and method 'onClickNausea'");
    target.rl_nausea = Utils.castView(view, R.id.rl_nausea, "field 'rl_nausea'", RelativeLayout.class);
    rlNauseaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNausea();
      }
    });
    // The checkbox images are bound by type only and get no listener; the target's handlers change
    // them.
    target.nausea_checkbox = Utils.findRequiredViewAsType(source, R.id.nausea_checkbox, "field 'nausea_checkbox'", ImageView.class);
    target.constipation_checkbox = Utils.findRequiredViewAsType(source, R.id.constipation_checkbox, "field 'constipation_checkbox'", ImageView.class);
    target.abdominal_checkbox = Utils.findRequiredViewAsType(source, R.id.abdominal_checkbox, "field 'abdominal_checkbox'", ImageView.class);
  }

  @Override
  public void unbind() {
    MenstrualSymptomDialog target = this.target;
    // A second unbind call fails here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_constipation = null;
    target.rl_abdominal = null;
    target.rl_nausea = null;
    target.nausea_checkbox = null;
    target.constipation_checkbox = null;
    target.abdominal_checkbox = null;

    // Removing the listener stops the row view from keeping the target reachable through the
    // anonymous listener.
    rlConstipationView.setOnClickListener(null);
    rlConstipationView = null;
    rlAbdominalView.setOnClickListener(null);
    rlAbdominalView = null;
    rlNauseaView.setOnClickListener(null);
    rlNauseaView = null;
  }
}
