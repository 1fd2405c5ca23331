/*
 * Ties a RoomInfoActivity to its layout. It looks up the name label, the remove text and the
 * device tip by id and fills the activity's fields, and clicks on the name label go to
 * onClickReRoomName. unbind clears those fields and the one listener set here, and throws if it is
 * called twice. The remove view's click handler is set by the activity itself, so unbind does not
 * detach it.
 */
package com.tuya.smart.android.demo.family.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class RoomInfoActivity_ViewBinding implements Unbinder {
  private RoomInfoActivity target;

  private View tv_room_name_value;

  public RoomInfoActivity_ViewBinding(RoomInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RoomInfoActivity_ViewBinding(final RoomInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_room_name_value, "field 'tv_room_name_value' and method 'onClickReRoomName'");
    target.tv_room_name_value = Utils.castView(view, R.id.tv_room_name_value, "field 'tv_room_name_value'", TextView.class);
    // Only the clickable label is kept here, because it is the only view whose listener unbind
    // must remove.
    tv_room_name_value = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReRoomName();
      }
    });
    target.room_remove = Utils.findRequiredViewAsType(source, R.id.room_remove, "field 'room_remove'", TextView.class);
    target.tv_tips_room_devices = Utils.findRequiredViewAsType(source, R.id.tv_tips_room_devices, "field 'tv_tips_room_devices'", TextView.class);
  }

  @Override
  public void unbind() {
    RoomInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_room_name_value = null;
    target.room_remove = null;
    target.tv_tips_room_devices = null;

    tv_room_name_value.setOnClickListener(null);
    tv_room_name_value = null;
  }
}
