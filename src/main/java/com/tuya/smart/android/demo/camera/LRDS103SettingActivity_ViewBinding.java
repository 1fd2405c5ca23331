/*
 * Connects LRDS103SettingActivity's fields and row clicks to its layout by id, in the same way as
 * ButterKnife's generated bindings. The constructor fills thirteen view fields and attaches a
 * DebouncingOnClickListener to nine rows, each of which calls one of the activity's click methods.
 * It keeps every clicked view so unbind can detach that view's listener later. unbind may run only
 * once. After it, the activity's fields are null and no row reacts to clicks.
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

/**
 * Binds the view fields and click handlers of LRDS103SettingActivity by id (written by hand: the build runs no
 * annotation processor). unbind clears them again.
 */
public class LRDS103SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LRDS103SettingActivity target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View viewrlquestion;
  private View viewrlupdate;
  private View viewrlother;
  private View viewrladvancedset;
  private View viewrlserviceset;
  private View viewrlstartvalue;
  private View viewrlremovedev;
  private View viewrlreset;
  private View viewrlrestart;

  public LRDS103SettingActivity_ViewBinding(LRDS103SettingActivity target) {
    // Searches the whole window from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public LRDS103SettingActivity_ViewBinding(final LRDS103SettingActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field when an id is missing from the layout or has
    // another view type.
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.rl_reset = Utils.findRequiredViewAsType(source, R.id.rl_reset, "field 'rl_reset'", RelativeLayout.class);
    target.rl_restart = Utils.findRequiredViewAsType(source, R.id.rl_restart, "field 'rl_restart'", RelativeLayout.class);
    target.rl_remove_dev = Utils.findRequiredViewAsType(source, R.id.rl_remove_dev, "field 'rl_remove_dev'", RelativeLayout.class);
    target.tv_update_count = Utils.findRequiredViewAsType(source, R.id.tv_update_count, "field 'tv_update_count'", TextView.class);
    target.rl_update_count = Utils.findRequiredViewAsType(source, R.id.rl_update_count, "field 'rl_update_count'", RelativeLayout.class);
    target.rl_update = Utils.findRequiredViewAsType(source, R.id.rl_update, "field 'rl_update'", RelativeLayout.class);
    // rl_question, rl_other and rl_service_set are taken as LinearLayout, so the layout must use
    // that type for them.
    target.rl_question = Utils.findRequiredViewAsType(source, R.id.rl_question, "field 'rl_question'", LinearLayout.class);
    target.rl_other = Utils.findRequiredViewAsType(source, R.id.rl_other, "field 'rl_other'", LinearLayout.class);
    target.rl_advanced_set = Utils.findRequiredViewAsType(source, R.id.rl_advanced_set, "field 'rl_advanced_set'", RelativeLayout.class);
    target.rl_service_set = Utils.findRequiredViewAsType(source, R.id.rl_service_set, "field 'rl_service_set'", LinearLayout.class);
    target.family_info_remove = Utils.findRequiredViewAsType(source, R.id.family_info_remove, "field 'family_info_remove'", TextView.class);
    target.line_advanced = Utils.findRequiredViewAsType(source, R.id.line_advanced, "field 'line_advanced'", View.class);
    // rl_question is looked up a second time for its click handler. Here a missing view fails with
    // a message naming the method.
    view = Utils.findRequiredView(source, R.id.rl_question, "method 'onClickFAQ'");
    viewrlquestion = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
    // handled the current one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFAQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'onClickUpdateInfo'");
    viewrlupdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdateInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_other, "method 'onClickBasicSetting'");
    viewrlother = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBasicSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_advanced_set, "method 'onClickAdvancedSetting'");
    viewrladvancedset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdvancedSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_service_set, "method 'onClickDeviceInfo'");
    viewrlserviceset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeviceInfo();
      }
    });
    // rl_start_value is bound only for its click and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.rl_start_value, "method 'onClickValueService'");
    viewrlstartvalue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickValueService();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_remove_dev, "method 'onClickRemoveDev'");
    viewrlremovedev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRemoveDev();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reset, "method 'onClickReset'");
    viewrlreset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_restart, "method 'onClickRestart'");
    viewrlrestart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRestart();
      }
    });
  }

  @Override
  public void unbind() {
    LRDS103SettingActivity target = this.target;
    // A second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled, so code running after unbind sees no views.
    target.tv_device_name = null;
    target.rl_reset = null;
    target.rl_restart = null;
    target.rl_remove_dev = null;
    target.tv_update_count = null;
    target.rl_update_count = null;
    target.rl_update = null;
    target.rl_question = null;
    target.rl_other = null;
    target.rl_advanced_set = null;
    target.rl_service_set = null;
    target.family_info_remove = null;
    target.line_advanced = null;

    // The listeners are removed because they hold the activity, and the kept views are dropped
    // afterwards.
    viewrlquestion.setOnClickListener(null);
    viewrlquestion = null;
    viewrlupdate.setOnClickListener(null);
    viewrlupdate = null;
    viewrlother.setOnClickListener(null);
    viewrlother = null;
    viewrladvancedset.setOnClickListener(null);
    viewrladvancedset = null;
    viewrlserviceset.setOnClickListener(null);
    viewrlserviceset = null;
    viewrlstartvalue.setOnClickListener(null);
    viewrlstartvalue = null;
    viewrlremovedev.setOnClickListener(null);
    viewrlremovedev = null;
    viewrlreset.setOnClickListener(null);
    viewrlreset = null;
    viewrlrestart.setOnClickListener(null);
    viewrlrestart = null;
  }
}
