/*
 * Connects SettingActivity's layout to its view fields and routes clicks on nine views to its
 * handler methods, then undoes both in unbind. The constructor looks up each id under a source
 * view, stores it in the activity's field, and for clickable views keeps the view here and
 * attaches a ButterKnife DebouncingOnClickListener. That listener drops a click that arrives
 * before the previous one has been handled. The target field marks whether bindings are live, so
 * unbind may run only once.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind call; unbind reads it to detect a
   * repeated call.
   */
  private SettingActivity target;

  /**
   * Only views that received a listener are kept here, so unbind can detach them; display-only
   * views such as tv_device_name live only in the activity's fields.
   */
  private View rlUpdateView;
  private View rlResetView;
  private View rlRestartView;
  private View rlAdvancedSetView;
  private View rlQuestionView;
  private View rlRemoveDevView;
  private View rlServiceSetView;
  private View llBasicSetFuncView;
  private View llDeviceMsgView;

  /**
   * Searches the whole window's decor view, so it must run after the activity's content view is
   * set, or every required lookup fails.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Reused for each clickable view so a single lookup serves both the field assignment and the
    // listener.
    View view;
    // The description string names both the field and the handler so a missing id reports both;
    // castView also fails if the view is not a RelativeLayout.
    target.rl_update = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_update, "field 'rl_update' and method 'onClickUpdateInfo'"), R.id.rl_update, "field 'rl_update'", RelativeLayout.class);
    rlUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUpdateInfo();
      }
    });
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.rl_reset = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_reset, "field 'rl_reset' and method 'onClickReset'"), R.id.rl_reset, "field 'rl_reset'", RelativeLayout.class);
    rlResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReset();
      }
    });
    target.rl_restart = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_restart, "field 'rl_restart' and method 'onClickRestart'"), R.id.rl_restart, "field 'rl_restart'", RelativeLayout.class);
    rlRestartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRestart();
      }
    });
    // Display-only: assigned to the activity but given no listener and not kept here.
    target.rl_update_count = Utils.findRequiredViewAsType(source, R.id.rl_update_count, "field 'rl_update_count'", RelativeLayout.class);
    target.rl_advanced_set = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_advanced_set, "field 'rl_advanced_set' and method 'onClickAdvancedSetting'"), R.id.rl_advanced_set, "field 'rl_advanced_set'", RelativeLayout.class);
    rlAdvancedSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAdvancedSetting();
      }
    });
    // Stored as a plain View with no type check, so any view type may carry this id.
    target.line_advanced = Utils.findRequiredView(source, R.id.line_advanced, "field 'line_advanced'");
    // Despite its prefix this view must be a LinearLayout in the layout, or the cast check fails.
    target.rl_question = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_question, "field 'rl_question' and method 'onClickFAQ'"), R.id.rl_question, "field 'rl_question'", LinearLayout.class);
    rlQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFAQ();
      }
    });
    target.tv_update_count = Utils.findRequiredViewAsType(source, R.id.tv_update_count, "field 'tv_update_count'", TextView.class);
    target.family_info_remove = Utils.findRequiredViewAsType(source, R.id.family_info_remove, "field 'family_info_remove'", TextView.class);
    target.rl_remove_dev = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_remove_dev, "field 'rl_remove_dev' and method 'onClickRemoveDev'"), R.id.rl_remove_dev, "field 'rl_remove_dev'", RelativeLayout.class);
    rlRemoveDevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRemoveDev();
      }
    });
    target.rl_service_set = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_service_set, "field 'rl_service_set' and method 'onClickValueService'"), R.id.rl_service_set, "field 'rl_service_set'", LinearLayout.class);
    rlServiceSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickValueService();
      }
    });
    target.rl_other = Utils.findRequiredViewAsType(source, R.id.rl_other, "field 'rl_other'", LinearLayout.class);
    // The activity has no field for this view, so it exists only in llBasicSetFuncView for later
    // listener removal.
    view = Utils.findRequiredView(source, R.id.ll_basic_set_func, "method 'onClickBasicSetting'");
    llBasicSetFuncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBasicSetting();
      }
    });
    // Same pattern as above: handler only, no activity field.
    view = Utils.findRequiredView(source, R.id.ll_device_msg, "method 'onClickDeviceInfo'");
    llDeviceMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeviceInfo();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying then nulling the field makes a second unbind hit the exception instead of clearing
    // views twice.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor assigned so the activity holds no views after
    // unbinding; any new binding needs a matching line here.
    target.rl_update = null;
    target.tv_device_name = null;
    target.rl_reset = null;
    target.rl_restart = null;
    target.rl_update_count = null;
    target.rl_advanced_set = null;
    target.line_advanced = null;
    target.rl_question = null;
    target.tv_update_count = null;
    target.family_info_remove = null;
    target.rl_remove_dev = null;
    target.rl_service_set = null;
    target.rl_other = null;

    // Each listener captures the activity, so removing it drops the view's reference back to the
    // activity; the order of these pairs does not matter.
    rlUpdateView.setOnClickListener(null);
    rlUpdateView = null;
    rlResetView.setOnClickListener(null);
    rlResetView = null;
    rlRestartView.setOnClickListener(null);
    rlRestartView = null;
    rlAdvancedSetView.setOnClickListener(null);
    rlAdvancedSetView = null;
    rlQuestionView.setOnClickListener(null);
    rlQuestionView = null;
    rlRemoveDevView.setOnClickListener(null);
    rlRemoveDevView = null;
    rlServiceSetView.setOnClickListener(null);
    rlServiceSetView = null;
    llBasicSetFuncView.setOnClickListener(null);
    llBasicSetFuncView = null;
    llDeviceMsgView.setOnClickListener(null);
    llDeviceMsgView = null;
  }
}
