/*
 * Looks up the settings screen's views by resource id and stores them into the activity's fields,
 * then wires fourteen clickable rows to the activity's click handlers. The constructor does all of
 * this in one pass against a root view, either the activity's decor view or one the caller
 * supplies, so the layout must already be inflated. Each clickable row is also kept in a private
 * field here so that unbind can detach its listener later. Calling unbind reverses the binding: it
 * nulls the activity's view fields and clears every listener, and it may run only once per
 * binding.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

/**
 * Implements the ButterKnife Unbinder contract, so whoever creates this binding is expected to
 * keep it and call unbind when the activity's views are torn down.
 */
public class DetectionAlarmSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; set in the constructor and nulled by unbind, which treats a null
   * value here as proof that unbind already ran.
   */
  private DetectionAlarmSettingActivity target;

  /**
   * Clickable rows are kept here, not only on the activity, because four of them (crying
   * direction, perm ranges direction, human direction, voices sets) have no field on the activity,
   * and unbind needs every one to remove its listener.
   */
  private View coverFaceDirectionView;

  private View pirSetView;

  private View voiceSetsView;

  private View remindFunctionSetsView;

  private View timeSetView;

  private View alarmIntervalView;

  private View detectionRegionView;

  private View sleepDirectionView;

  private View permRegionView;

  private View voiceSelectView;

  private View cryingDirectionView;

  private View permRangesDirectionView;

  private View humanDirectionView;

  private View voicesSetsView;

  /**
   * Binds against the whole window, so every id below must exist somewhere under the decor view;
   * call it only after the content view has been inflated, or the required lookups fail.
   */
  public DetectionAlarmSettingActivity_ViewBinding(DetectionAlarmSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups happen in a fixed order and each one is required, so the first missing or wrongly
   * typed view aborts the constructor with an exception, leaving fields assigned before it set and
   * later ones still null.
   */
  public DetectionAlarmSettingActivity_ViewBinding(DetectionAlarmSettingActivity target,
      View source) {
    this.target = target;

    // Reused temporary for each clickable row: first located as a plain View, then cast for the
    // activity field and given a listener.
    View view;
    // The quoted description only feeds the error message raised when the id is absent or the view
    // is not a TextView; it plays no part in the lookup itself.
    target.tv_pir_set = Utils.findRequiredViewAsType(source, R.id.tv_pir_set, "field 'tv_pir_set'", TextView.class);
    target.tv_voice_sets = Utils.findRequiredViewAsType(source, R.id.tv_voice_sets, "field 'tv_voice_sets'", TextView.class);
    target.tv_voice_set = Utils.findRequiredViewAsType(source, R.id.tv_voice_set, "field 'tv_voice_set'", TextView.class);
    target.tv_timing_set = Utils.findRequiredViewAsType(source, R.id.tv_timing_set, "field 'tv_timing_set'", TextView.class);
    target.tv_cover_face = Utils.findRequiredViewAsType(source, R.id.tv_cover_face, "field 'tv_cover_face'", TextView.class);
    target.tv_smile_capture = Utils.findRequiredViewAsType(source, R.id.tv_smile_capture, "field 'tv_smile_capture'", TextView.class);
    target.ll_smile_capture = Utils.findRequiredViewAsType(source, R.id.ll_smile_capture, "field 'll_smile_capture'", LinearLayout.class);
    target.tv_sleep_count = Utils.findRequiredViewAsType(source, R.id.tv_sleep_count, "field 'tv_sleep_count'", TextView.class);
    target.ll_sleep_count = Utils.findRequiredViewAsType(source, R.id.ll_sleep_count, "field 'll_sleep_count'", LinearLayout.class);
    target.ll_face = Utils.findRequiredViewAsType(source, R.id.ll_face, "field 'll_face'", LinearLayout.class);
    target.tv_alarm_interval = Utils.findRequiredViewAsType(source, R.id.tv_alarm_interval, "field 'tv_alarm_interval'", TextView.class);
    // Switches are bound as android.widget.Switch, so a layout that puts a different toggle class
    // under one of these ids fails the type check at binding time.
    target.switch_remind_function_set = Utils.findRequiredViewAsType(source, R.id.switch_remind_function_set, "field 'switch_remind_function_set'", Switch.class);
    target.switch_human_follow = Utils.findRequiredViewAsType(source, R.id.switch_human_follow, "field 'switch_human_follow'", Switch.class);
    // Lines like this one are bound as plain View with no type check, so any view class under that
    // id is accepted.
    target.line_human_follow = Utils.findRequiredView(source, R.id.line_human_follow, "field 'line_human_follow'");
    target.switch_voice_set = Utils.findRequiredViewAsType(source, R.id.switch_voice_set, "field 'switch_voice_set'", Switch.class);
    target.switch_voices_set = Utils.findRequiredViewAsType(source, R.id.switch_voices_set, "field 'switch_voices_set'", Switch.class);
    target.switch_human_filter_set = Utils.findRequiredViewAsType(source, R.id.switch_human_filter_set, "field 'switch_human_filter_set'", Switch.class);
    target.switch_detection_ranges_set = Utils.findRequiredViewAsType(source, R.id.switch_detection_ranges_set, "field 'switch_detection_ranges_set'", Switch.class);
    target.switch_perm_ranges_set = Utils.findRequiredViewAsType(source, R.id.switch_perm_ranges_set, "field 'switch_perm_ranges_set'", Switch.class);
    target.switch_lullaby_set = Utils.findRequiredViewAsType(source, R.id.switch_lullaby_set, "field 'switch_lullaby_set'", Switch.class);
    target.switch_cover_face = Utils.findRequiredViewAsType(source, R.id.switch_cover_face, "field 'switch_cover_face'", Switch.class);
    target.switch_spit_up = Utils.findRequiredViewAsType(source, R.id.switch_spit_up, "field 'switch_spit_up'", Switch.class);
    target.line_spit_up = Utils.findRequiredView(source, R.id.line_spit_up, "field 'line_spit_up'");
    target.switch_kick_quilt = Utils.findRequiredViewAsType(source, R.id.switch_kick_quilt, "field 'switch_kick_quilt'", Switch.class);
    target.line_kick_quilt = Utils.findRequiredView(source, R.id.line_kick_quilt, "field 'line_kick_quilt'");
    // Clickable rows take two steps: findRequiredView checks presence with a description naming
    // both field and method, then castView checks the type with a description naming only the
    // field.
    view = Utils.findRequiredView(source, R.id.ll_cover_face_direction, "field 'll_cover_face_direction' and method 'onClickCoverfaceDirection'");
    target.ll_cover_face_direction = Utils.castView(view, R.id.ll_cover_face_direction, "field 'll_cover_face_direction'", LinearLayout.class);
    // Saved before the listener is attached so that unbind can later clear it even though the
    // activity field is nulled separately.
    coverFaceDirectionView = view;
    // The debouncing listener swallows clicks that arrive too quickly after one it has handled, so
    // a fast double tap reaches onClickCoverfaceDirection once. The anonymous class captures the
    // constructor parameter target, not the field, so it keeps the activity reachable until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCoverfaceDirection();
      }
    });
    target.switch_smile_capture = Utils.findRequiredViewAsType(source, R.id.switch_smile_capture, "field 'switch_smile_capture'", Switch.class);
    target.switch_sleep_count = Utils.findRequiredViewAsType(source, R.id.switch_sleep_count, "field 'switch_sleep_count'", Switch.class);
    target.switch_breathing_light = Utils.findRequiredViewAsType(source, R.id.switch_breathing_light, "field 'switch_breathing_light'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ll_pir_set, "field 'll_pir_set' and method 'onClickSetPIR'");
    target.ll_pir_set = Utils.castView(view, R.id.ll_pir_set, "field 'll_pir_set'", LinearLayout.class);
    pirSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetPIR();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_voice_sets, "field 'll_voice_sets' and method 'onClickSetVoice'");
    target.ll_voice_sets = Utils.castView(view, R.id.ll_voice_sets, "field 'll_voice_sets'", LinearLayout.class);
    voiceSetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remind_function_sets, "field 'll_remind_function_sets' and method 'onClickRemindFuction'");
    target.ll_remind_function_sets = Utils.castView(view, R.id.ll_remind_function_sets, "field 'll_remind_function_sets'", LinearLayout.class);
    remindFunctionSetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRemindFuction();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time_set, "field 'll_time_set' and method 'onClickTimeTask'");
    target.ll_time_set = Utils.castView(view, R.id.ll_time_set, "field 'll_time_set'", LinearLayout.class);
    timeSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimeTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alarm_interval, "field 'll_alarm_interval' and method 'onClickInterval'");
    target.ll_alarm_interval = Utils.castView(view, R.id.ll_alarm_interval, "field 'll_alarm_interval'", LinearLayout.class);
    alarmIntervalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInterval();
      }
    });
    target.rl_detection_ranges = Utils.findRequiredViewAsType(source, R.id.rl_detection_ranges, "field 'rl_detection_ranges'", RelativeLayout.class);
    // The resource id ll_detection_range_sets is bound to the activity field ll_detection_region;
    // renaming either side must keep this pairing and the matching description strings.
    view = Utils.findRequiredView(source, R.id.ll_detection_range_sets, "field 'll_detection_region' and method 'onClickDetectionRegion'");
    target.ll_detection_region = Utils.castView(view, R.id.ll_detection_range_sets, "field 'll_detection_region'", LinearLayout.class);
    detectionRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDetectionRegion();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sleep_direction, "field 'll_sleep_direction' and method 'onClickSleepDirection'");
    target.ll_sleep_direction = Utils.castView(view, R.id.ll_sleep_direction, "field 'll_sleep_direction'", LinearLayout.class);
    sleepDirectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSleepDirection();
      }
    });
    target.rl_perm_range = Utils.findRequiredViewAsType(source, R.id.rl_perm_range, "field 'rl_perm_range'", RelativeLayout.class);
    // Same kind of pairing as above: id ll_perm_range_sets feeds the activity field
    // ll_perm_region.
    view = Utils.findRequiredView(source, R.id.ll_perm_range_sets, "field 'll_perm_region' and method 'onClickPermRegion'");
    target.ll_perm_region = Utils.castView(view, R.id.ll_perm_range_sets, "field 'll_perm_region'", LinearLayout.class);
    permRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPermRegion();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_voice_select, "field 'll_voice_select' and method 'onClickSelectVoice'");
    target.ll_voice_select = Utils.castView(view, R.id.ll_voice_select, "field 'll_voice_select'", LinearLayout.class);
    voiceSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectVoice();
      }
    });
    // Layout containers and nested scroll views are bound by their concrete classes, so changing
    // one in the layout to another container type breaks binding here.
    target.rl_img = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rl_img'", RelativeLayout.class);
    target.rl_ac = Utils.findRequiredViewAsType(source, R.id.rl_ac, "field 'rl_ac'", RelativeLayout.class);
    target.rl_bat = Utils.findRequiredViewAsType(source, R.id.rl_bat, "field 'rl_bat'", RelativeLayout.class);
    target.sv_bat = Utils.findRequiredViewAsType(source, R.id.sv_bat, "field 'sv_bat'", NestedScrollView.class);
    target.sv_ac = Utils.findRequiredViewAsType(source, R.id.sv_ac, "field 'sv_ac'", NestedScrollView.class);
    target.tv_remind_function_sets = Utils.findRequiredViewAsType(source, R.id.tv_remind_function_sets, "field 'tv_remind_function_sets'", TextView.class);
    target.tv_voices_sets = Utils.findRequiredViewAsType(source, R.id.tv_voices_sets, "field 'tv_voices_sets'", TextView.class);
    target.tv_voice_select = Utils.findRequiredViewAsType(source, R.id.tv_voice_select, "field 'tv_voice_select'", TextView.class);
    target.tv_ipc_figure_track = Utils.findRequiredViewAsType(source, R.id.tv_ipc_figure_track, "field 'tv_ipc_figure_track'", TextView.class);
    target.tv_detection_alarm = Utils.findRequiredViewAsType(source, R.id.tv_detection_alarm, "field 'tv_detection_alarm'", TextView.class);
    // line1 through line8 are eight separate required ids; dropping any of them from the layout
    // stops binding at that point and leaves every later field unset.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    target.line5 = Utils.findRequiredView(source, R.id.line5, "field 'line5'");
    target.line6 = Utils.findRequiredView(source, R.id.line6, "field 'line6'");
    target.line7 = Utils.findRequiredView(source, R.id.line7, "field 'line7'");
    target.line8 = Utils.findRequiredView(source, R.id.line8, "field 'line8'");
    target.switch_ipc_figure_track = Utils.findRequiredViewAsType(source, R.id.switch_ipc_figure_track, "field 'switch_ipc_figure_track'", Switch.class);
    // From here the rows are bound only for their click handlers: no activity field receives them,
    // so the description names just the method, and this class's private field is the only
    // reference unbind can use.
    view = Utils.findRequiredView(source, R.id.ll_crying_direction, "method 'onClickCryingDirection'");
    cryingDirectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCryingDirection();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_perm_ranges_direction, "method 'onClickPermRangesDirection'");
    permRangesDirectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPermRangesDirection();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_human_direction, "method 'onClickHumanDirection'");
    humanDirectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHumanDirection();
      }
    });
    // Last binding in the constructor; once it succeeds every saved row is non-null, which unbind
    // relies on since it calls setOnClickListener on each without null checks.
    view = Utils.findRequiredView(source, R.id.ll_voices_sets, "method 'onClickSetVoices'");
    voicesSetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetVoices();
      }
    });
  }

  /**
   * Must be called at most once, after which neither the activity's bound fields nor these
   * handlers are usable.
   */
  @Override
  public void unbind() {
    // Copied into a local first so the remaining steps can still reach the activity after the
    // field is cleared.
    DetectionAlarmSettingActivity target = this.target;
    // A second call finds the field null and throws here, instead of failing later with a
    // NullPointerException on the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the binding no longer points at the activity even if a
    // later step throws.
    this.target = null;

    // Nulls every view field the constructor assigned, so the activity stops referencing views
    // from the discarded layout; fields must match the constructor's set one for one.
    target.tv_pir_set = null;
    target.tv_voice_sets = null;
    target.tv_voice_set = null;
    target.tv_timing_set = null;
    target.tv_cover_face = null;
    target.tv_smile_capture = null;
    target.ll_smile_capture = null;
    target.tv_sleep_count = null;
    target.ll_sleep_count = null;
    target.ll_face = null;
    target.tv_alarm_interval = null;
    target.switch_remind_function_set = null;
    target.switch_human_follow = null;
    target.line_human_follow = null;
    target.switch_voice_set = null;
    target.switch_voices_set = null;
    target.switch_human_filter_set = null;
    target.switch_detection_ranges_set = null;
    target.switch_perm_ranges_set = null;
    target.switch_lullaby_set = null;
    target.switch_cover_face = null;
    target.switch_spit_up = null;
    target.line_spit_up = null;
    target.switch_kick_quilt = null;
    target.line_kick_quilt = null;
    target.ll_cover_face_direction = null;
    target.switch_smile_capture = null;
    target.switch_sleep_count = null;
    target.switch_breathing_light = null;
    target.ll_pir_set = null;
    target.ll_voice_sets = null;
    target.ll_remind_function_sets = null;
    target.ll_time_set = null;
    target.ll_alarm_interval = null;
    target.rl_detection_ranges = null;
    target.ll_detection_region = null;
    target.ll_sleep_direction = null;
    target.rl_perm_range = null;
    target.ll_perm_region = null;
    target.ll_voice_select = null;
    target.rl_img = null;
    target.rl_ac = null;
    target.rl_bat = null;
    target.sv_bat = null;
    target.sv_ac = null;
    target.tv_remind_function_sets = null;
    target.tv_voices_sets = null;
    target.tv_voice_select = null;
    target.tv_ipc_figure_track = null;
    target.tv_detection_alarm = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.line5 = null;
    target.line6 = null;
    target.line7 = null;
    target.line8 = null;
    target.switch_ipc_figure_track = null;

    // Each listener holds the activity through its captured reference, so removing it keeps a view
    // that outlives the activity from pinning it in memory or calling its handlers.
    coverFaceDirectionView.setOnClickListener(null);
    coverFaceDirectionView = null;
    pirSetView.setOnClickListener(null);
    pirSetView = null;
    voiceSetsView.setOnClickListener(null);
    voiceSetsView = null;
    remindFunctionSetsView.setOnClickListener(null);
    remindFunctionSetsView = null;
    timeSetView.setOnClickListener(null);
    timeSetView = null;
    alarmIntervalView.setOnClickListener(null);
    alarmIntervalView = null;
    detectionRegionView.setOnClickListener(null);
    detectionRegionView = null;
    sleepDirectionView.setOnClickListener(null);
    sleepDirectionView = null;
    permRegionView.setOnClickListener(null);
    permRegionView = null;
    voiceSelectView.setOnClickListener(null);
    voiceSelectView = null;
    // These four rows have no activity field to null, so clearing their listener and the saved
    // reference here is the only cleanup they get.
    cryingDirectionView.setOnClickListener(null);
    cryingDirectionView = null;
    permRangesDirectionView.setOnClickListener(null);
    permRangesDirectionView = null;
    humanDirectionView.setOnClickListener(null);
    humanDirectionView = null;
    voicesSetsView.setOnClickListener(null);
    voicesSetsView = null;
  }
}
