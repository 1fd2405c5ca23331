/*
 * Binds views from PregnancySettingActivity's layout into the activity's fields using ButterKnife
 * helpers. It sends clicks on the confirm button, the due-date row and the left icon to the
 * activity's single OnClick method, which receives the clicked view. The constructor keeps each
 * clickable view so that unbind can later clear the fields and remove the listeners, and unbind
 * can run only once.
 */
package com.tuya.smart.android.demo.personal;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class PregnancySettingActivity_ViewBinding implements Unbinder {
  private PregnancySettingActivity target;

  private View confirmView;

  private View rlDueDateView;

  private View ivLeftView;

  public PregnancySettingActivity_ViewBinding(PregnancySettingActivity activity) {
    // The layout is searched from the window's decor view, so the activity must have set its
    // content view before this runs.
    this(activity, activity.getWindow().getDecorView());
  }

  public PregnancySettingActivity_ViewBinding(final PregnancySettingActivity target, View source) {
    this.target = target;

    View view;

    // If the id is missing, this throws and the message includes the quoted description.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'OnClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    confirmView = view;
    // The debouncing listener filters rapid repeat clicks across bound views, so a double tap
    // reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });

    view = Utils.findRequiredView(source, R.id.rl_due_date,"field 'rl_due_date' and method 'OnClick'");
    target.rl_due_date = Utils.castView(view, R.id.rl_due_date, "field 'rl_due_date'", RelativeLayout.class);
    rlDueDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });

    target.tv_set_due_date = Utils.findRequiredViewAsType(source, R.id.tv_set_due_date, "field 'tv_set_due_date'", TextView.class);

    // This view gets only a listener and no field, so unbind just detaches it.
    view = Utils.findRequiredView(source, R.id.iv_left,"method 'OnClick'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }



  @Override
  public void unbind() {
    PregnancySettingActivity target = this.target;
    // A null target shows that unbind already ran, so a second call throws instead of failing on
    // the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirm=null;
    target.rl_due_date=null;
    target.tv_set_due_date=null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    rlDueDateView.setOnClickListener(null);
    rlDueDateView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;


  }
}
