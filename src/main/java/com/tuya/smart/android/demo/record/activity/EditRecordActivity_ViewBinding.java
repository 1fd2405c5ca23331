/*
 * Connects an EditRecordActivity's layout to its fields and sends clicks on six views to the
 * activity's single onClick method, then undoes all of it in unbind. The constructor looks up each
 * required view by id under the source view. Where a field needs a specific type, it casts the
 * view. It keeps its own reference to every clickable view so unbind can detach the listener
 * later. unbind works once per binding: it clears target first, so a second call fails the guard
 * and throws.
 */
package com.tuya.smart.android.demo.record.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class EditRecordActivity_ViewBinding implements Unbinder {
  private EditRecordActivity target;

  /**
   * These six View fields belong to the binding, not the activity; they exist only so unbind can
   * remove the click listeners set in the constructor.
   */
  private View durationView;

  private View recordTimeView;

  private View leftLinearView;

  private View rightLinearView;

  private View saveView;

  private View cancelView;

  public EditRecordActivity_ViewBinding(EditRecordActivity target) {
    // Uses the window's decor view as the search root, so the ids are looked up across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  public EditRecordActivity_ViewBinding(final EditRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, and the description string goes into that
    // error message. A missing view therefore fails at bind time rather than as a later null
    // field.
    view = Utils.findRequiredView(source, R.id.tv_duration, "field 'mTvDuration' and method 'onClick'");
    target.mTvDuration = Utils.castView(view, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    durationView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
    // target.onClick once; onClick must tell the views apart by the id of the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record_time, "field 'mTvRecordTime' and method 'onClick'");
    target.mTvRecordTime = Utils.castView(view, R.id.tv_record_time, "field 'mTvRecordTime'", TextView.class);
    recordTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get no listener, so findRequiredViewAsType finds and casts in one step and the
    // binding keeps no reference to them.
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", RecyclerView.class);
    target.mTvSelectLeft = Utils.findRequiredViewAsType(source, R.id.tv_select_left, "field 'mTvSelectLeft'", TextView.class);
    target.mTvSelectLeftMl = Utils.findRequiredViewAsType(source, R.id.tv_select_left_ml, "field 'mTvSelectLeftMl'", TextView.class);
    target.mTvSelectRight = Utils.findRequiredViewAsType(source, R.id.tv_select_right, "field 'mTvSelectRight'", TextView.class);
    target.mTvSelectRightMl = Utils.findRequiredViewAsType(source, R.id.tv_select_right_ml, "field 'mTvSelectRightMl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_select_left, "field 'mLinearLeft' and method 'onClick'");
    target.mLinearLeft = Utils.castView(view, R.id.linear_select_left, "field 'mLinearLeft'", LinearLayout.class);
    leftLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_select_right, "field 'mLinearRight' and method 'onClick'");
    target.mLinearRight = Utils.castView(view, R.id.linear_select_right, "field 'mLinearRight'", LinearLayout.class);
    rightLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvSelectTotal = Utils.findRequiredViewAsType(source, R.id.tv_select_total_ml, "field 'mTvSelectTotal'", TextView.class);
    target.mRelativeData = Utils.findRequiredViewAsType(source, R.id.relative_data, "field 'mRelativeData'", RelativeLayout.class);
    target.mTvRecording = Utils.findRequiredViewAsType(source, R.id.tv_recording, "field 'mTvRecording'", TextView.class);
    // Save and cancel have no field on the activity; only their click is bound, so the binding's
    // own reference is the only handle unbind has on them.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditRecordActivity target = this.target;
    // The null target marks a binding that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the guard above.
    this.target = null;

    target.mTvDuration = null;
    target.mTvRecordTime = null;
    target.mRvData = null;
    target.mTvSelectLeft = null;
    target.mTvSelectLeftMl = null;
    target.mTvSelectRight = null;
    target.mTvSelectRightMl = null;
    target.mLinearLeft = null;
    target.mLinearRight = null;
    target.mTvSelectTotal = null;
    target.mRelativeData = null;
    target.mTvRecording = null;

    // Each anonymous listener captures target. Removing them stops views that outlive the activity
    // from keeping it reachable.
    durationView.setOnClickListener(null);
    durationView = null;
    recordTimeView.setOnClickListener(null);
    recordTimeView = null;
    leftLinearView.setOnClickListener(null);
    leftLinearView = null;
    rightLinearView.setOnClickListener(null);
    rightLinearView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
