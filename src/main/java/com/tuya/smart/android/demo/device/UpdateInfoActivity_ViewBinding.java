/*
 * Connects the activity's annotated view fields to views found under a root view and routes clicks
 * on the start view to the activity's onClick. The constructor looks up each view by id, casting
 * it to the field's type, and fails when a required view is missing, naming the field in the
 * message. unbind nulls each field and the click listener and refuses to run twice.
 */
package com.tuya.smart.android.demo.device;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.widget.CustomHorizontalProgres;

public class UpdateInfoActivity_ViewBinding implements Unbinder {
  private UpdateInfoActivity target;

  /**
   * Kept so unbind can detach its click listener.
   */
  private View viewStartUpdate;

  public UpdateInfoActivity_ViewBinding(UpdateInfoActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView has set the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateInfoActivity_ViewBinding(final UpdateInfoActivity target, View source) {
    this.target = target;

    target.mTvUpdateInfo = Utils.findRequiredViewAsType(source, R.id.tv_update_info, "field 'mTvUpdateInfo'", TextView.class);
    target.mTvUpdateContent = Utils.findRequiredViewAsType(source, R.id.tv_update_content, "field 'mTvUpdateContent'", TextView.class);
    target.mTvUpdateName = Utils.findRequiredViewAsType(source, R.id.tv_update_name, "field 'mTvUpdateName'", TextView.class);
    target.mHorProgress = Utils.findRequiredViewAsType(source, R.id.horizontalProgress, "field 'mHorProgress'", CustomHorizontalProgres.class);
    target.mTvUpdateDesc = Utils.findRequiredViewAsType(source, R.id.tv_update_desc, "field 'mTvUpdateDesc'", TextView.class);
    target.mLinearUpdating = Utils.findRequiredViewAsType(source, R.id.linear_updating, "field 'mLinearUpdating'", LinearLayout.class);
    target.mLinearUpdate = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'mLinearUpdate'", LinearLayout.class);
    target.mTvUpdateStatus = Utils.findRequiredViewAsType(source, R.id.tv_update_status, "field 'mTvUpdateStatus'", TextView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_update_version, "field 'mTvVersion'", TextView.class);
    viewStartUpdate = Utils.findRequiredView(source, R.id.tv_start_update, "method 'onClick'");
    // The debouncing listener drops a click that arrives right after another, so a double tap
    // opens the confirmation dialog only once.
    viewStartUpdate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateInfoActivity target = this.target;
    // target also serves as the bound flag: it is null only after an earlier unbind, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUpdateInfo = null;
    target.mTvUpdateContent = null;
    target.mTvUpdateName = null;
    target.mHorProgress = null;
    target.mTvUpdateDesc = null;
    target.mLinearUpdating = null;
    target.mLinearUpdate = null;
    target.mTvUpdateStatus = null;
    target.mTvProgress = null;
    target.mTvVersion = null;

    viewStartUpdate.setOnClickListener(null);
    viewStartUpdate = null;
  }
}
