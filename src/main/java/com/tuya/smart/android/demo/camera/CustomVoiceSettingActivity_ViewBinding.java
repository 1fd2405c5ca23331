/*
 * Connects CustomVoiceSettingActivity to its layout for ButterKnife. The constructor looks up each
 * required view by id, casts it and stores it in the activity's matching field. For six ids it
 * also sets a debouncing click listener that forwards to the activity's onClick, and keeps those
 * views so unbind can remove the listeners. unbind clears every field and listener and throws on a
 * second call.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.tuya.smart.android.demo.R;

public class CustomVoiceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private CustomVoiceSettingActivity target;

  /**
   * This and the following five fields hold the views that got a click listener, so unbind can
   * detach exactly those listeners after the activity's fields are cleared.
   */
  private View view2131362832;

  private View view2131362840;

  private View view2131362842;

  private View view2131362841;

  private View view2131362004;

  private View view2131362006;

  /**
   * Uses the window's decor view as the root, so lookups cover the whole content the activity set
   * with setContentView.
   */
  public CustomVoiceSettingActivity_ViewBinding(CustomVoiceSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomVoiceSettingActivity_ViewBinding(final CustomVoiceSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing from the layout or the view has
    // another type, so a layout change shows up when the screen opens.
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.progress_text = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progress_text'", TextView.class);
    target.bt_start = Utils.findRequiredViewAsType(source, R.id.bt_start, "field 'bt_start'", AppCompatButton.class);
    target.bt_stop = Utils.findRequiredViewAsType(source, R.id.bt_stop, "field 'bt_stop'", AppCompatButton.class);
    target.bt_audition = Utils.findRequiredViewAsType(source, R.id.bt_audition, "field 'bt_audition'", AppCompatButton.class);
    target.bt_confirm1 = Utils.findRequiredViewAsType(source, R.id.bt_confirm1, "field 'bt_confirm1'", AppCompatButton.class);
    target.bt_play = Utils.findRequiredViewAsType(source, R.id.bt_play, "field 'bt_play'", AppCompatButton.class);
    target.et_nersery = Utils.findRequiredViewAsType(source, R.id.et_nersery, "field 'et_nersery'", EditText.class);
    target.bt_nursery = Utils.findRequiredViewAsType(source, R.id.bt_nursery, "field 'bt_nursery'", AppCompatButton.class);
    // Clickable views are looked up uncast first, so the same View object is both cast into the
    // field and kept here for the listener.
    view = Utils.findRequiredView(source, R.id.iv_play_state, "field 'iv_play_state' and method 'onClick'");
    target.iv_play_state = Utils.castView(view, R.id.iv_play_state, "field 'iv_play_state'", ImageView.class);
    view2131362832 = view;
    // Filters rapid repeat clicks before calling the activity's onClick with the clicked view,
    // whose id the activity's switch then checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recoding_begin, "field 'iv_recoding_begin' and method 'onClick'");
    target.iv_recoding_begin = Utils.castView(view, R.id.iv_recoding_begin, "field 'iv_recoding_begin'", ImageView.class);
    view2131362840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recoding_stop, "field 'iv_recoding_stop' and method 'onClick'");
    target.iv_recoding_stop = Utils.castView(view, R.id.iv_recoding_stop, "field 'iv_recoding_stop'", ImageView.class);
    view2131362842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_recoding = Utils.findRequiredViewAsType(source, R.id.rl_recoding, "field 'rl_recoding'", RelativeLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.git_recording = Utils.findRequiredViewAsType(source, R.id.git_recording, "field 'git_recording'", GifView.class);
    view = Utils.findRequiredView(source, R.id.iv_recoding_state, "field 'iv_recoding_state' and method 'onClick'");
    target.iv_recoding_state = Utils.castView(view, R.id.iv_recoding_state, "field 'iv_recoding_state'", ImageView.class);
    view2131362841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_operate = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'll_operate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'bt_cancel' and method 'onClick'");
    target.bt_cancel = Utils.castView(view, R.id.bt_cancel, "field 'bt_cancel'", TextView.class);
    view2131362004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'bt_confirm' and method 'onClick'");
    target.bt_confirm = Utils.castView(view, R.id.bt_confirm, "field 'bt_confirm'", TextView.class);
    view2131362006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Called from the activity's onDestroy through its Unbinder; after it, the activity's bound
   * fields are null.
   */
  @Override
  public void unbind() {
    CustomVoiceSettingActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressbar = null;
    target.progress_text = null;
    target.bt_start = null;
    target.bt_stop = null;
    target.bt_audition = null;
    target.bt_confirm1 = null;
    target.bt_play = null;
    target.et_nersery = null;
    target.bt_nursery = null;
    target.iv_play_state = null;
    target.iv_recoding_begin = null;
    target.iv_recoding_stop = null;
    target.rl_recoding = null;
    target.tv_time = null;
    target.git_recording = null;
    target.iv_recoding_state = null;
    target.ll_operate = null;
    target.bt_cancel = null;
    target.bt_confirm = null;

    // Listeners are removed so the views no longer hold callbacks into the activity.
    view2131362832.setOnClickListener(null);
    view2131362832 = null;
    view2131362840.setOnClickListener(null);
    view2131362840 = null;
    view2131362842.setOnClickListener(null);
    view2131362842 = null;
    view2131362841.setOnClickListener(null);
    view2131362841 = null;
    view2131362004.setOnClickListener(null);
    view2131362004 = null;
    view2131362006.setOnClickListener(null);
    view2131362006 = null;
  }
}
