/*
 * Fills RoomManageActivity's five view fields from its layout by id, and clears them again in
 * unbind. No listeners are set here, because the activity attaches its own click handlers in
 * initView and initTitle. A missing or mistyped id throws during binding, and calling unbind twice
 * throws IllegalStateException.
 */
package com.tuya.smart.android.demo.family.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class RoomManageActivity_ViewBinding implements Unbinder {
  private RoomManageActivity target;

  public RoomManageActivity_ViewBinding(RoomManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RoomManageActivity_ViewBinding(RoomManageActivity target, View source) {
    this.target = target;

    target.room_manage_rv = Utils.findRequiredViewAsType(source, R.id.room_manage_rv, "field 'room_manage_rv'", RecyclerView.class);
    target.rl_tv_add_room = Utils.findRequiredViewAsType(source, R.id.rl_tv_add_room, "field 'rl_tv_add_room'", ImageView.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.tv_done = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tv_done'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoomManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at once.
    this.target = null;

    target.room_manage_rv = null;
    target.rl_tv_add_room = null;
    target.tv_edit = null;
    target.tv_done = null;
    target.iv_back = null;
  }
}
