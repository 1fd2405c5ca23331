/*
 * Connects a RoomAddActivity to its layout. The constructor looks up the edit field and the three
 * preset rows by id and stores them in the activity's fields. It also attaches click listeners
 * that call the matching onButtonNClick methods. unbind reverses this, clearing the activity's
 * fields and detaching the listeners. The activity gets an instance from ButterKnife.bind in
 * onCreate and calls unbind once in onDestroy.
 */
package com.tuya.smart.android.demo.family.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class RoomAddActivity_ViewBinding implements Unbinder {
  private RoomAddActivity target;

  private View living_room;

  private View bedroom;

  private View baby_room;

  /**
   * With no explicit root, the whole window's decor view is searched, so the content view must
   * already be set.
   */
  public RoomAddActivity_ViewBinding(RoomAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RoomAddActivity_ViewBinding(final RoomAddActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing or the view has another type, so a layout
    // mismatch fails at bind time rather than leaving a null field.
    target.room_add_edit = Utils.findRequiredViewAsType(source, R.id.recycler_room_add_edit, "field 'room_add_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.living_room, "field 'living_room' and method 'onButton1Click'");
    target.living_room = Utils.castView(view, R.id.living_room, "field 'living_room'", RelativeLayout.class);
    // Each clickable view is kept here as well, so unbind can detach its listener after the
    // activity's field has been nulled.
    living_room = view;
    // The debouncing listener collapses rapid repeated taps into a single call to the activity
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.bedroom, "field 'bedroom' and method 'onButton2Click'");
    target.bedroom = Utils.castView(view, R.id.bedroom, "field 'bedroom'", RelativeLayout.class);
    bedroom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.baby_room, "field 'baby_room' and method 'onButton3Click'");
    target.baby_room = Utils.castView(view, R.id.baby_room, "field 'baby_room'", RelativeLayout.class);
    baby_room = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton3Click();
      }
    });
  }

  @Override
  public void unbind() {
    RoomAddActivity target = this.target;
    // A second unbind throws instead of doing nothing; a null target marks bindings that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.room_add_edit = null;
    target.living_room = null;
    target.bedroom = null;
    target.baby_room = null;

    living_room.setOnClickListener(null);
    living_room = null;
    bedroom.setOnClickListener(null);
    bedroom = null;
    baby_room.setOnClickListener(null);
    baby_room = null;
  }
}
