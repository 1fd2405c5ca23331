/*
 * Connects a DayDataFragment to the views in its inflated layout. The constructor looks up each
 * required id under the given root and stores the cast view in the fragment's matching field.
 * Seven of the ids also get a click listener, and every listener forwards to the fragment's single
 * onClick(View). unbind() later clears those fields and detaches the listeners. The fragment's
 * fields are usable only between construction and unbind, and unbind may run only once.
 */
package com.tuya.smart.android.demo.record.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class DayDataFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between construction and unbind; unbind sets it to null, and that null is
   * the only record that the bindings were already cleared.
   */
  private DayDataFragment target;

  /**
   * Each of these holds a view that has a listener attached, so unbind can remove the listener
   * even from views the fragment keeps no field for.
   */
  private View viewTvDuration;

  private View viewTvRecordTime;

  private View viewLinearLeft;

  private View viewLinearRight;

  private View viewTvSave;

  private View viewTvDataHistory;

  private View viewIvBack;

  public DayDataFragment_ViewBinding(final DayDataFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener. If tv_duration is missing from the
    // layout, the lookup throws and its message includes this description. Any fields assigned
    // before this point stay set on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_duration, "field 'mTvDuration' and method 'onClick'");
    target.mTvDuration = Utils.castView(view, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    viewTvDuration = view;
    // The debouncing listener drops a tap that comes while an earlier tap is still being handled,
    // so two quick taps call onClick only once. Because all seven listeners share one onClick,
    // that method has to tell them apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record_time, "field 'mTvRecordTime' and method 'onClick'");
    target.mTvRecordTime = Utils.castView(view, R.id.tv_record_time, "field 'mTvRecordTime'", TextView.class);
    viewTvRecordTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views take no clicks, so finding and casting them is one step; a view of the wrong
    // class throws instead of being stored.
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", RecyclerView.class);
    target.mTvSelectLeft = Utils.findRequiredViewAsType(source, R.id.tv_select_left, "field 'mTvSelectLeft'", TextView.class);
    target.mTvSelectLeftMl = Utils.findRequiredViewAsType(source, R.id.tv_select_left_ml, "field 'mTvSelectLeftMl'", TextView.class);
    target.mTvSelectRight = Utils.findRequiredViewAsType(source, R.id.tv_select_right, "field 'mTvSelectRight'", TextView.class);
    target.mTvSelectRightMl = Utils.findRequiredViewAsType(source, R.id.tv_select_right_ml, "field 'mTvSelectRightMl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_select_left, "field 'mLinearLeft' and method 'onClick'");
    target.mLinearLeft = Utils.castView(view, R.id.linear_select_left, "field 'mLinearLeft'", LinearLayout.class);
    viewLinearLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_select_right, "field 'mLinearRight' and method 'onClick'");
    target.mLinearRight = Utils.castView(view, R.id.linear_select_right, "field 'mLinearRight'", LinearLayout.class);
    viewLinearRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvSelectTotal = Utils.findRequiredViewAsType(source, R.id.tv_select_total_ml, "field 'mTvSelectTotal'", TextView.class);
    target.mRelativeData = Utils.findRequiredViewAsType(source, R.id.relative_data, "field 'mRelativeData'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onClick'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_data_history and iv_back are bound only for their clicks. The fragment has no field for
    // them, so the stored view here is the only reference to them.
    view = Utils.findRequiredView(source, R.id.tv_data_history, "method 'onClick'");
    viewTvDataHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local first because the field is cleared before the fragment's
    // fields are reset.
    DayDataFragment target = this.target;
    // A second call to unbind throws here, before it touches any fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these to null lets the views be collected even if the fragment instance lives on
    // after its view is destroyed.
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
    target.mTvSave = null;

    // Each anonymous listener holds the fragment, so it is detached before the stored view is
    // dropped; otherwise the view would keep the fragment reachable.
    viewTvDuration.setOnClickListener(null);
    viewTvDuration = null;
    viewTvRecordTime.setOnClickListener(null);
    viewTvRecordTime = null;
    viewLinearLeft.setOnClickListener(null);
    viewLinearLeft = null;
    viewLinearRight.setOnClickListener(null);
    viewLinearRight = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewTvDataHistory.setOnClickListener(null);
    viewTvDataHistory = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
