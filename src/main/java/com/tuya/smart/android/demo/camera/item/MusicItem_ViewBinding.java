/*
 * Connects MusicItem's four view fields to an inflated row in the usual ButterKnife way. The
 * constructor finds each id in source and casts it to its field's type, and unbind sets those
 * fields to null so the item stops holding the row's views.
 */
package com.tuya.smart.android.demo.camera.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class MusicItem_ViewBinding implements Unbinder {
  private MusicItem target;

  public MusicItem_ViewBinding(MusicItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
    // field name goes into that error message.
    target.recycler_music_index = Utils.findRequiredViewAsType(source, R.id.recycler_music_index, "field 'recycler_music_index'", TextView.class);
    target.recycler_music_name = Utils.findRequiredViewAsType(source, R.id.recycler_music_name, "field 'recycler_music_name'", TextView.class);
    target.recycler_music_mins = Utils.findRequiredViewAsType(source, R.id.recycler_music_mins, "field 'recycler_music_mins'", TextView.class);
    target.iv_playing = Utils.findRequiredViewAsType(source, R.id.iv_playing, "field 'iv_playing'", ImageView.class);
  }

  @Override
  public void unbind() {
    MusicItem target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_music_index = null;
    target.recycler_music_name = null;
    target.recycler_music_mins = null;
    target.iv_playing = null;
  }
}
