/*
 * Binds StorageSettingActivity's view fields by id and creates the listeners that send clicks on
 * the storage-format row to formatStorage and on the video-mode row to timeTask. ButterKnife.bind
 * in the activity creates this object, and the Unbinder it returns is unbind here, which clears
 * every bound field and detaches both listeners. The two row views are also kept in fields so
 * unbind can reach them after the activity's fields are nulled.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class StorageSettingActivity_ViewBinding implements Unbinder {
  private StorageSettingActivity target;

  private View rlStorageFormatView;

  private View llVideoModeView;

  /**
   * Searches from the window's decor view, so any view in the activity's content can be found.
   */
  public StorageSettingActivity_ViewBinding(StorageSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StorageSettingActivity_ViewBinding(final StorageSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field or method
    // in that error.
    target.tv_storage_total = Utils.findRequiredViewAsType(source, R.id.tv_storage_total, "field 'tv_storage_total'", TextView.class);
    target.tv_storage_used = Utils.findRequiredViewAsType(source, R.id.tv_storage_used, "field 'tv_storage_used'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.rl_storage_format, "field 'rl_storage_format' and method 'formatStorage'");
    target.rl_storage_format = Utils.castView(view, R.id.rl_storage_format, "field 'rl_storage_format'", RelativeLayout.class);
    rlStorageFormatView = view;
    // The debouncing listener filters out rapid repeat clicks, so a double tap does not open the
    // dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.formatStorage();
      }
    });
    target.switch_video_switch = Utils.findRequiredViewAsType(source, R.id.switch_video_switch, "field 'switch_video_switch'", Switch.class);
    target.rl_format = Utils.findRequiredViewAsType(source, R.id.rl_format, "field 'rl_format'", RelativeLayout.class);
    target.rl_format_back = Utils.findRequiredViewAsType(source, R.id.rl_format_back, "field 'rl_format_back'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_video_mode, "field 'll_video_mode' and method 'timeTask'");
    target.ll_video_mode = Utils.castView(view, R.id.ll_video_mode, "field 'll_video_mode'", LinearLayout.class);
    llVideoModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.timeTask();
      }
    });
    target.format_progress = Utils.findRequiredViewAsType(source, R.id.format_progress, "field 'format_progress'", TextView.class);
    target.tv_format_msg = Utils.findRequiredViewAsType(source, R.id.tv_format_msg, "field 'tv_format_msg'", TextView.class);
    target.tv_video_mode = Utils.findRequiredViewAsType(source, R.id.tv_video_mode, "field 'tv_video_mode'", TextView.class);
    target.storage_progressbar = Utils.findRequiredViewAsType(source, R.id.storage_progressbar, "field 'storage_progressbar'", ProgressBar.class);
    target.format_progressbar = Utils.findRequiredViewAsType(source, R.id.format_progressbar, "field 'format_progressbar'", ProgressBar.class);
    target.format_unused = Utils.findRequiredViewAsType(source, R.id.format_unused, "field 'format_unused'", TextView.class);
    target.format_total = Utils.findRequiredViewAsType(source, R.id.format_total, "field 'format_total'", TextView.class);
  }

  @Override
  public void unbind() {
    StorageSettingActivity target = this.target;
    // Calling unbind a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_storage_total = null;
    target.tv_storage_used = null;
    target.line = null;
    target.rl_storage_format = null;
    target.switch_video_switch = null;
    target.rl_format = null;
    target.rl_format_back = null;
    target.ll_video_mode = null;
    target.format_progress = null;
    target.tv_format_msg = null;
    target.tv_video_mode = null;
    target.storage_progressbar = null;
    target.format_progressbar = null;
    target.format_unused = null;
    target.format_total = null;

    // The anonymous listeners capture target, so removing them stops the rows from keeping the
    // activity reachable.
    rlStorageFormatView.setOnClickListener(null);
    rlStorageFormatView = null;
    llVideoModeView.setOnClickListener(null);
    llVideoModeView = null;
  }
}
