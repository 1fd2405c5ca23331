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
 * Binds the view fields and click handlers of ProfilesSettingActivity by id (written by hand: the build runs no
 * annotation processor). unbind clears them again.
 */
public class ProfilesSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the target from construction until unbind; unbind sets it to null, and a null here marks
   * the bindings as already cleared.
   */
  private ProfilesSettingActivity target;

  /**
   * Each view that gets a click listener is kept here, so unbind can detach the listener without
   * searching the view tree again.
   */
  private View viewrlprivatesetarea;
  private View viewtvusing;
  private View viewrlaralmtoneselect;
  private View viewrlcryingsensitivity;
  private View viewrlcryingdirection;
  private View viewrlcoverfacedirection;
  private View viewrlsleepdirection;
  private View viewrlpermrangesetsdirection;
  private View viewrlhumandirection;
  private View viewrlsetvoices;
  private View viewrlremindfunctionsets;
  private View viewrlpirset;
  private View viewtvtimingset;
  private View viewrlalarminterval;
  private View viewrldetectionrangesset;
  private View viewrlpermrangesets;

  /**
   * Uses the window's decor view as the root, so the activity must already have set its content
   * view; otherwise the required lookups below find nothing and throw.
   */
  public ProfilesSettingActivity_ViewBinding(ProfilesSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup searches under source. target is final because the anonymous click listeners
   * below capture it.
   */
  public ProfilesSettingActivity_ViewBinding(final ProfilesSettingActivity target, View source) {
    this.target = target;

    // Reused for each click-bound lookup; each view is also copied into its own field before the
    // next lookup replaces it.
    View view;
    // findRequiredViewAsType finds the view by id and casts it to the given class. The quoted text
    // is used only in the error thrown when the id is missing or the view has another type.
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", View.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", View.class);
    target.line_private = Utils.findRequiredViewAsType(source, R.id.line_private, "field 'line_private'", View.class);
    target.line4 = Utils.findRequiredViewAsType(source, R.id.line4, "field 'line4'", View.class);
    target.line5 = Utils.findRequiredViewAsType(source, R.id.line5, "field 'line5'", View.class);
    target.line7 = Utils.findRequiredViewAsType(source, R.id.line7, "field 'line7'", View.class);
    target.line8 = Utils.findRequiredViewAsType(source, R.id.line8, "field 'line8'", View.class);
    // Every field binding is required, so the layout must contain all these ids, hidden ones
    // included. One missing id makes the constructor throw and leaves the screen unbound.
    target.ll_time_set = Utils.findRequiredViewAsType(source, R.id.ll_time_set, "field 'll_time_set'", LinearLayout.class);
    target.rl_detection_ranges = Utils.findRequiredViewAsType(source, R.id.rl_detection_ranges, "field 'rl_detection_ranges'", RelativeLayout.class);
    // The field and the id have different names here: ll_detection_region is bound to
    // R.id.ll_detection_range_sets. Renaming either one means updating this line.
    target.ll_detection_region = Utils.findRequiredViewAsType(source, R.id.ll_detection_range_sets, "field 'll_detection_region'", LinearLayout.class);
    target.ll_timing_set = Utils.findRequiredViewAsType(source, R.id.ll_timing_set, "field 'll_timing_set'", LinearLayout.class);
    target.ll_detection_alarm = Utils.findRequiredViewAsType(source, R.id.ll_detection_alarm, "field 'll_detection_alarm'", LinearLayout.class);
    target.ll_pir_set = Utils.findRequiredViewAsType(source, R.id.ll_pir_set, "field 'll_pir_set'", LinearLayout.class);
    target.ll_alarm_interval = Utils.findRequiredViewAsType(source, R.id.ll_alarm_interval, "field 'll_alarm_interval'", LinearLayout.class);
    // The cast class must match the view's real type in the layout; a TextView id bound as Switch,
    // for example, throws at bind time.
    target.tv_detection_alarm = Utils.findRequiredViewAsType(source, R.id.tv_detection_alarm, "field 'tv_detection_alarm'", TextView.class);
    target.tv_pir_set = Utils.findRequiredViewAsType(source, R.id.tv_pir_set, "field 'tv_pir_set'", TextView.class);
    target.switch_remind_function_set = Utils.findRequiredViewAsType(source, R.id.switch_remind_function_set, "field 'switch_remind_function_set'", Switch.class);
    target.ll_voice_select = Utils.findRequiredViewAsType(source, R.id.ll_voice_select, "field 'll_voice_select'", LinearLayout.class);
    target.switch_voice_set = Utils.findRequiredViewAsType(source, R.id.switch_voice_set, "field 'switch_voice_set'", Switch.class);
    target.ll_voice_set = Utils.findRequiredViewAsType(source, R.id.ll_voice_set, "field 'll_voice_set'", LinearLayout.class);
    target.switch_lullaby_set = Utils.findRequiredViewAsType(source, R.id.switch_lullaby_set, "field 'switch_lullaby_set'", Switch.class);
    // tv_using is bound here as a field and again at the click bindings below; both refer to the
    // same view.
    target.tv_using = Utils.findRequiredViewAsType(source, R.id.tv_using, "field 'tv_using'", TextView.class);
    target.ll_remind_function_sets = Utils.findRequiredViewAsType(source, R.id.ll_remind_function_sets, "field 'll_remind_function_sets'", LinearLayout.class);
    target.ll_voice_sets = Utils.findRequiredViewAsType(source, R.id.ll_voice_sets, "field 'll_voice_sets'", LinearLayout.class);
    target.switch_breathing_light = Utils.findRequiredViewAsType(source, R.id.switch_breathing_light, "field 'switch_breathing_light'", Switch.class);
    target.ll_face = Utils.findRequiredViewAsType(source, R.id.ll_face, "field 'll_face'", LinearLayout.class);
    target.switch_cover_face = Utils.findRequiredViewAsType(source, R.id.switch_cover_face, "field 'switch_cover_face'", Switch.class);
    target.ll_private = Utils.findRequiredViewAsType(source, R.id.ll_private, "field 'll_private'", LinearLayout.class);
    // sv_ac and sv_bat are both required, so the layout has to contain both scroll views even if
    // the activity shows only one of them.
    target.sv_ac = Utils.findRequiredViewAsType(source, R.id.sv_ac, "field 'sv_ac'", NestedScrollView.class);
    target.sv_bat = Utils.findRequiredViewAsType(source, R.id.sv_bat, "field 'sv_bat'", NestedScrollView.class);
    // rl_ac is bound as a LinearLayout while rl_bat is a RelativeLayout; the class given must
    // follow the layout, not the id's prefix.
    target.rl_ac = Utils.findRequiredViewAsType(source, R.id.rl_ac, "field 'rl_ac'", LinearLayout.class);
    target.rl_bat = Utils.findRequiredViewAsType(source, R.id.rl_bat, "field 'rl_bat'", RelativeLayout.class);
    target.switch_human_filter_set = Utils.findRequiredViewAsType(source, R.id.switch_human_filter_set, "field 'switch_human_filter_set'", Switch.class);
    target.line_human_follow = Utils.findRequiredViewAsType(source, R.id.line_human_follow, "field 'line_human_follow'", View.class);
    target.tv_ipc_figure_track = Utils.findRequiredViewAsType(source, R.id.tv_ipc_figure_track, "field 'tv_ipc_figure_track'", TextView.class);
    target.switch_human_follow = Utils.findRequiredViewAsType(source, R.id.switch_human_follow, "field 'switch_human_follow'", Switch.class);
    target.switch_ipc_figure_track = Utils.findRequiredViewAsType(source, R.id.switch_ipc_figure_track, "field 'switch_ipc_figure_track'", Switch.class);
    target.ll_sleep_set = Utils.findRequiredViewAsType(source, R.id.ll_sleep_set, "field 'll_sleep_set'", LinearLayout.class);
    target.ll_sleep_count = Utils.findRequiredViewAsType(source, R.id.ll_sleep_count, "field 'll_sleep_count'", LinearLayout.class);
    target.switch_sleep_count = Utils.findRequiredViewAsType(source, R.id.switch_sleep_count, "field 'switch_sleep_count'", Switch.class);
    // Further field bindings follow the same pattern: find by id, check the type, assign to the
    // target field.
    target.tv_sleep_count = Utils.findRequiredViewAsType(source, R.id.tv_sleep_count, "field 'tv_sleep_count'", TextView.class);
    target.tv_cover_face = Utils.findRequiredViewAsType(source, R.id.tv_cover_face, "field 'tv_cover_face'", TextView.class);
    target.ll_cover_face = Utils.findRequiredViewAsType(source, R.id.ll_cover_face, "field 'll_cover_face'", LinearLayout.class);
    target.ll_cover_face_direction = Utils.findRequiredViewAsType(source, R.id.ll_cover_face_direction, "field 'll_cover_face_direction'", LinearLayout.class);
    target.switch_spit_up = Utils.findRequiredViewAsType(source, R.id.switch_spit_up, "field 'switch_spit_up'", Switch.class);
    target.line_spit_up = Utils.findRequiredViewAsType(source, R.id.line_spit_up, "field 'line_spit_up'", View.class);
    target.line_kick_quilt = Utils.findRequiredViewAsType(source, R.id.line_kick_quilt, "field 'line_kick_quilt'", View.class);
    target.ll_capture = Utils.findRequiredViewAsType(source, R.id.ll_capture, "field 'll_capture'", LinearLayout.class);
    target.line6 = Utils.findRequiredViewAsType(source, R.id.line6, "field 'line6'", View.class);
    target.switch_smile_capture = Utils.findRequiredViewAsType(source, R.id.switch_smile_capture, "field 'switch_smile_capture'", Switch.class);
    target.tv_smile_capture = Utils.findRequiredViewAsType(source, R.id.tv_smile_capture, "field 'tv_smile_capture'", TextView.class);
    target.line_1 = Utils.findRequiredViewAsType(source, R.id.line_1, "field 'line_1'", View.class);
    target.line_2 = Utils.findRequiredViewAsType(source, R.id.line_2, "field 'line_2'", View.class);
    target.line3 = Utils.findRequiredViewAsType(source, R.id.line3, "field 'line3'", View.class);
    target.switch_kick_quilt = Utils.findRequiredViewAsType(source, R.id.switch_kick_quilt, "field 'switch_kick_quilt'", Switch.class);
    target.tv_voice_select = Utils.findRequiredViewAsType(source, R.id.tv_voice_select, "field 'tv_voice_select'", TextView.class);
    target.tv_voice_sets = Utils.findRequiredViewAsType(source, R.id.tv_voice_sets, "field 'tv_voice_sets'", TextView.class);
    target.switch_voices_set = Utils.findRequiredViewAsType(source, R.id.switch_voices_set, "field 'switch_voices_set'", Switch.class);
    target.tv_voices_sets = Utils.findRequiredViewAsType(source, R.id.tv_voices_sets, "field 'tv_voices_sets'", TextView.class);
    target.tv_remind_function_sets = Utils.findRequiredViewAsType(source, R.id.tv_remind_function_sets, "field 'tv_remind_function_sets'", TextView.class);
    target.tv_alarm_interval = Utils.findRequiredViewAsType(source, R.id.tv_alarm_interval, "field 'tv_alarm_interval'", TextView.class);
    target.tv_voice_set = Utils.findRequiredViewAsType(source, R.id.tv_voice_set, "field 'tv_voice_set'", TextView.class);
    // tv_timing_set is also a click target below (onClickTimeTask), so this field and that
    // listener belong to the same view.
    target.tv_timing_set = Utils.findRequiredViewAsType(source, R.id.tv_timing_set, "field 'tv_timing_set'", TextView.class);
    target.ll_smile_capture = Utils.findRequiredViewAsType(source, R.id.ll_smile_capture, "field 'll_smile_capture'", LinearLayout.class);
    target.ll_human_direction = Utils.findRequiredViewAsType(source, R.id.ll_human_direction, "field 'll_human_direction'", LinearLayout.class);
    target.ll_sleep_direction = Utils.findRequiredViewAsType(source, R.id.ll_sleep_direction, "field 'll_sleep_direction'", LinearLayout.class);
    target.rl_img = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rl_img'", RelativeLayout.class);
    // As with ll_detection_region, the field name differs from the id: ll_perm_region is bound to
    // R.id.ll_perm_range_sets.
    target.ll_perm_region = Utils.findRequiredViewAsType(source, R.id.ll_perm_range_sets, "field 'll_perm_region'", LinearLayout.class);
    target.rl_perm_range = Utils.findRequiredViewAsType(source, R.id.rl_perm_range, "field 'rl_perm_range'", RelativeLayout.class);
    target.rl_use_mode = Utils.findRequiredViewAsType(source, R.id.rl_use_mode, "field 'rl_use_mode'", RelativeLayout.class);
    target.switch_detection_ranges_set = Utils.findRequiredViewAsType(source, R.id.switch_detection_ranges_set, "field 'switch_detection_ranges_set'", Switch.class);
    target.switch_perm_ranges_set = Utils.findRequiredViewAsType(source, R.id.switch_perm_ranges_set, "field 'switch_perm_ranges_set'", Switch.class);
    target.ll_ipc_private_set_area = Utils.findRequiredViewAsType(source, R.id.ll_ipc_private_set_area, "field 'll_ipc_private_set_area'", LinearLayout.class);
    // This is the last plain field binding; every binding after this point attaches a click
    // handler instead of filling a field.
    target.switch_ipc_private_set_area = Utils.findRequiredViewAsType(source, R.id.switch_ipc_private_set_area, "field 'switch_ipc_private_set_area'", Switch.class);
    // findRequiredView skips the type check because only setOnClickListener is needed; the quoted
    // text names the handler in the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.rl_private_set_area, "method 'onClickPrivateRange'");
    viewrlprivatesetarea = view;
    // The debouncing listener drops a repeat click that arrives before the earlier click has been
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on; every handler on the target takes no arguments.
        target.onClickPrivateRange();
      }
    });
    // Same id as the tv_using field above, so tapping the "using" label calls onClickThisMode.
    view = Utils.findRequiredView(source, R.id.tv_using, "method 'onClickThisMode'");
    viewtvusing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickThisMode();
      }
    });
    // The handler is chosen by the method called inside doClick, not by the id; keep the pair
    // together when editing.
    view = Utils.findRequiredView(source, R.id.rl_aralm_tone_select, "method 'onClickSelectVoice'");
    viewrlaralmtoneselect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectVoice();
      }
    });
    // The crying-sensitivity row calls onClickSetVoice, and the set-voices row further down calls
    // onClickSetVoices. The two names differ by one letter, so check which one is meant when
    // changing either.
    view = Utils.findRequiredView(source, R.id.rl_crying_sensitivity, "method 'onClickSetVoice'");
    viewrlcryingsensitivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetVoice();
      }
    });
    // Each direction row below (crying, cover face, sleep, perm ranges, human) has its own handler
    // method on the target.
    view = Utils.findRequiredView(source, R.id.rl_crying_direction, "method 'onClickCryingDirection'");
    viewrlcryingdirection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCryingDirection();
      }
    });
    // The id is spelled rl_coverface_direction and must match the layout exactly as written here.
    view = Utils.findRequiredView(source, R.id.rl_coverface_direction, "method 'onClickCoverfaceDirection'");
    viewrlcoverfacedirection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCoverfaceDirection();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sleep_direction, "method 'onClickSleepDirection'");
    viewrlsleepdirection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSleepDirection();
      }
    });
    // This id ends in _direction. It is a separate view from rl_perm_range_sets, which is bound
    // near the end of the constructor.
    view = Utils.findRequiredView(source, R.id.rl_perm_range_sets_direction, "method 'onClickPermRangesDirection'");
    viewrlpermrangesetsdirection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPermRangesDirection();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_human_direction, "method 'onClickHumanDirection'");
    viewrlhumandirection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHumanDirection();
      }
    });
    // Routes to onClickSetVoices; compare onClickSetVoice, bound to the crying-sensitivity row
    // above.
    view = Utils.findRequiredView(source, R.id.rl_set_voices, "method 'onClickSetVoices'");
    viewrlsetvoices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetVoices();
      }
    });
    // The method name onClickRemindFuction must match the target's method exactly as spelled.
    view = Utils.findRequiredView(source, R.id.rl_remind_function_sets, "method 'onClickRemindFuction'");
    viewrlremindfunctionsets = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRemindFuction();
      }
    });
    // Forwards to onClickSetPIR with no arguments, like the other handlers.
    view = Utils.findRequiredView(source, R.id.rl_pir_set, "method 'onClickSetPIR'");
    viewrlpirset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetPIR();
      }
    });
    // Binds a click on the same view already stored in tv_timing_set.
    view = Utils.findRequiredView(source, R.id.tv_timing_set, "method 'onClickTimeTask'");
    viewtvtimingset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimeTask();
      }
    });
    // Forwards taps on the alarm-interval row to onClickInterval.
    view = Utils.findRequiredView(source, R.id.rl_alarm_interval, "method 'onClickInterval'");
    viewrlalarminterval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInterval();
      }
    });
    // The row that holds the detection-range switch; it is not the ll_detection_range_sets view
    // bound above as ll_detection_region.
    view = Utils.findRequiredView(source, R.id.rl_detection_ranges_set, "method 'onClickDetectionRegion'");
    viewrldetectionrangesset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDetectionRegion();
      }
    });
    // The last click binding. If any required id above was missing, the constructor has already
    // thrown and none of the later listeners were attached.
    view = Utils.findRequiredView(source, R.id.rl_perm_range_sets, "method 'onClickPermRegion'");
    viewrlpermrangesets = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPermRegion();
      }
    });
  }

  @Override
  public void unbind() {
    // Works on a local copy and clears the field first, so a second unbind sees null and throws
    // instead of touching the views again.
    ProfilesSettingActivity target = this.target;
    // Unbinding twice is a usage error and throws IllegalStateException; callers must unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the view tree be collected after the activity is gone. Any code
    // that reads these fields after unbind gets null.
    target.line1 = null;
    target.line2 = null;
    target.line_private = null;
    target.line4 = null;
    target.line5 = null;
    target.line7 = null;
    target.line8 = null;
    target.ll_time_set = null;
    target.rl_detection_ranges = null;
    target.ll_detection_region = null;
    target.ll_timing_set = null;
    target.ll_detection_alarm = null;
    target.ll_pir_set = null;
    target.ll_alarm_interval = null;
    target.tv_detection_alarm = null;
    target.tv_pir_set = null;
    target.switch_remind_function_set = null;
    target.ll_voice_select = null;
    target.switch_voice_set = null;
    target.ll_voice_set = null;
    target.switch_lullaby_set = null;
    target.tv_using = null;
    target.ll_remind_function_sets = null;
    target.ll_voice_sets = null;
    target.switch_breathing_light = null;
    target.ll_face = null;
    target.switch_cover_face = null;
    target.ll_private = null;
    target.sv_ac = null;
    target.sv_bat = null;
    target.rl_ac = null;
    target.rl_bat = null;
    target.switch_human_filter_set = null;
    target.line_human_follow = null;
    target.tv_ipc_figure_track = null;
    target.switch_human_follow = null;
    target.switch_ipc_figure_track = null;
    target.ll_sleep_set = null;
    target.ll_sleep_count = null;
    target.switch_sleep_count = null;
    target.tv_sleep_count = null;
    target.tv_cover_face = null;
    target.ll_cover_face = null;
    target.ll_cover_face_direction = null;
    target.switch_spit_up = null;
    target.line_spit_up = null;
    target.line_kick_quilt = null;
    target.ll_capture = null;
    target.line6 = null;
    target.switch_smile_capture = null;
    target.tv_smile_capture = null;
    target.line_1 = null;
    target.line_2 = null;
    target.line3 = null;
    target.switch_kick_quilt = null;
    target.tv_voice_select = null;
    target.tv_voice_sets = null;
    target.switch_voices_set = null;
    target.tv_voices_sets = null;
    target.tv_remind_function_sets = null;
    target.tv_alarm_interval = null;
    target.tv_voice_set = null;
    target.tv_timing_set = null;
    target.ll_smile_capture = null;
    target.ll_human_direction = null;
    target.ll_sleep_direction = null;
    target.rl_img = null;
    target.ll_perm_region = null;
    target.rl_perm_range = null;
    target.rl_use_mode = null;
    target.switch_detection_ranges_set = null;
    target.switch_perm_ranges_set = null;
    target.ll_ipc_private_set_area = null;
    target.switch_ipc_private_set_area = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // target, so a view that outlives this binding would otherwise keep the activity reachable.
    viewrlprivatesetarea.setOnClickListener(null);
    viewrlprivatesetarea = null;
    viewtvusing.setOnClickListener(null);
    viewtvusing = null;
    viewrlaralmtoneselect.setOnClickListener(null);
    viewrlaralmtoneselect = null;
    viewrlcryingsensitivity.setOnClickListener(null);
    viewrlcryingsensitivity = null;
    viewrlcryingdirection.setOnClickListener(null);
    viewrlcryingdirection = null;
    viewrlcoverfacedirection.setOnClickListener(null);
    viewrlcoverfacedirection = null;
    viewrlsleepdirection.setOnClickListener(null);
    viewrlsleepdirection = null;
    viewrlpermrangesetsdirection.setOnClickListener(null);
    viewrlpermrangesetsdirection = null;
    // The same detach-then-null pair repeats for each of the sixteen stored views.
    viewrlhumandirection.setOnClickListener(null);
    viewrlhumandirection = null;
    viewrlsetvoices.setOnClickListener(null);
    viewrlsetvoices = null;
    viewrlremindfunctionsets.setOnClickListener(null);
    viewrlremindfunctionsets = null;
    viewrlpirset.setOnClickListener(null);
    viewrlpirset = null;
    viewtvtimingset.setOnClickListener(null);
    viewtvtimingset = null;
    viewrlalarminterval.setOnClickListener(null);
    viewrlalarminterval = null;
    viewrldetectionrangesset.setOnClickListener(null);
    viewrldetectionrangesset = null;
    // Cleared last, so every view that received a listener in the constructor has now had it
    // removed.
    viewrlpermrangesets.setOnClickListener(null);
    viewrlpermrangesets = null;
  }
}
