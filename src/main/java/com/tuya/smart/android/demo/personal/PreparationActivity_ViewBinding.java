/*
 * Wires the views of a PreparationActivity's content to its fields and sends their taps to its
 * OnClick method, in the form ButterKnife uses for a generated binding. The constructor looks up
 * each required view by id and casts it where the activity holds a typed field. It then attaches a
 * debouncing listener that forwards to target.OnClick. The View references kept here exist only so
 * unbind can detach those listeners later. unbind clears the activity's fields and listeners, and
 * it can run only once because it nulls target as its guard.
 */
package com.tuya.smart.android.demo.personal;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class PreparationActivity_ViewBinding implements Unbinder {
  private PreparationActivity target;

  /**
   * Stored views are used only to remove their click listeners in unbind. iv_left and iv_right
   * have no field in the activity, so ivLeftView and ivRightView are the only references to them.
   */
  private View rlMenstrualRecordView;

  private View rlPreparationSecretionView;

  private View rlPreparationSymptomView;

  private View rlPreparationTempView;

  private View ivLeftView;

  private View ivRightView;

  public PreparationActivity_ViewBinding(PreparationActivity target) {
    // Binds against the window's decor view, so every id must be found somewhere in the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public PreparationActivity_ViewBinding(final PreparationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing, so a layout
    // without this view fails at bind time instead of on first use.
    view = Utils.findRequiredView(source, R.id.rl_menstrual_record, "field 'rl_menstrual_record' and method 'OnClick'");
    target.rl_menstrual_record = Utils.castView(view, R.id.rl_menstrual_record, "field 'rl_menstrual_record'", RelativeLayout.class);
    rlMenstrualRecordView = view;
    // DebouncingOnClickListener ignores a tap that comes right after another handled tap, so rapid
    // taps across any of these views reach OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_preparation_secretion, "field 'rl_preparation_secretion' and method 'OnClick'");
    target.rl_preparation_secretion = Utils.castView(view, R.id.rl_preparation_secretion, "field 'rl_preparation_secretion'", RelativeLayout.class);
    rlPreparationSecretionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_preparation_symptom, "field 'rl_preparation_symptom' and method 'OnClick'");
    target.rl_preparation_symptom = Utils.castView(view, R.id.rl_preparation_symptom, "field 'rl_preparation_symptom'", RelativeLayout.class);
    rlPreparationSymptomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_preparation_temp, "field 'rl_preparation_temp' and method 'OnClick'");
    target.rl_preparation_temp = Utils.castView(view, R.id.rl_preparation_temp, "field 'rl_preparation_temp'", RelativeLayout.class);
    rlPreparationTempView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The text views are only looked up and cast, with no listener, so unbind needs no stored
    // reference to them.
    target.tv_preparation_secretion = Utils.findRequiredViewAsType(source, R.id.tv_preparation_secretion, "field 'tv_preparation_secretion'", TextView.class);
    target.tv_preparation_temp = Utils.findRequiredViewAsType(source, R.id.tv_preparation_temp, "field 'tv_preparation_temp'", TextView.class);
    target.tv_preparation_symptom = Utils.findRequiredViewAsType(source, R.id.tv_preparation_symptom, "field 'tv_preparation_symptom'", TextView.class);
    // Only the click is bound here, because the description names no field; the view is kept in
    // ivLeftView alone.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'OnClick'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'OnClick'");
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PreparationActivity target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_menstrual_record = null;
    target.rl_preparation_secretion = null;
    target.rl_preparation_symptom = null;
    target.rl_preparation_temp = null;
    target.tv_preparation_secretion = null;
    target.tv_preparation_temp = null;
    target.tv_preparation_symptom = null;

    // The anonymous listeners capture target, so they are detached from the views; otherwise the
    // views would keep the activity reachable after unbinding.
    rlMenstrualRecordView.setOnClickListener(null);
    rlMenstrualRecordView = null;
    rlPreparationSecretionView.setOnClickListener(null);
    rlPreparationSecretionView = null;
    rlPreparationSymptomView.setOnClickListener(null);
    rlPreparationSymptomView = null;
    rlPreparationTempView.setOnClickListener(null);
    rlPreparationTempView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
