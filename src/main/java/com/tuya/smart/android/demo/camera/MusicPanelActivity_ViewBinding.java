/*
 * Binds the music panel's views into fields of a MusicPanelActivity and clears them again,
 * following ButterKnife's Unbinder contract. The one-argument constructor searches the activity's
 * window decor view, and the two-argument one accepts any root view. Each field is filled once, in
 * the constructor, and unbind() nulls the same set of fields. A field added to one list must
 * therefore be added to the other.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.utils.view.VerticalSeekBar;

public class MusicPanelActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound. It is set in the constructor and nulled by unbind(), which is
   * how a second unbind() call is detected.
   */
  private MusicPanelActivity target;

  /**
   * Uses the decor view as the search root, so the activity's content view must already be set or
   * every required lookup fails.
   */
  public MusicPanelActivity_ViewBinding(MusicPanelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MusicPanelActivity_ViewBinding(MusicPanelActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing under source or the
    // view is not of the given class. The quoted strings exist only for that message.
    target.rv = Utils.findRequiredViewAsType(source, R.id.music_rv, "field 'rv'", RecyclerView.class);
    target.iv_volum = Utils.findRequiredViewAsType(source, R.id.iv_volum, "field 'iv_volum'", ImageView.class);
    target.iv_volum1 = Utils.findRequiredViewAsType(source, R.id.iv_volum1, "field 'iv_volum1'", ImageView.class);
    target.rl_volum_container = Utils.findRequiredViewAsType(source, R.id.rl_volum_container, "field 'rl_volum_container'", RelativeLayout.class);
    target.volume_seekbar = Utils.findRequiredViewAsType(source, R.id.volume_seekbar, "field 'volume_seekbar'", VerticalSeekBar.class);
    target.iv_play_list = Utils.findRequiredViewAsType(source, R.id.iv_play_list, "field 'iv_play_list'", ImageView.class);
    target.toolbar_top_view = Utils.findRequiredViewAsType(source, R.id.toolbar_top_view, "field 'toolbar_top_view'", Toolbar.class);
    target.img_title_classify = Utils.findRequiredViewAsType(source, R.id.img_title_classify, "field 'img_title_classify'", ImageView.class);
    target.tv_classify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'tv_classify'", TextView.class);
    target.music_progress_container = Utils.findRequiredViewAsType(source, R.id.music_progress_container, "field 'music_progress_container'", RelativeLayout.class);
    target.recycler_music_classify = Utils.findRequiredViewAsType(source, R.id.recycler_music_classify, "field 'recycler_music_classify'", ImageView.class);
    target.iv_playing = Utils.findRequiredViewAsType(source, R.id.iv_playing, "field 'iv_playing'", ImageView.class);
    target.recycler_music_index = Utils.findRequiredViewAsType(source, R.id.recycler_music_index, "field 'recycler_music_index'", TextView.class);
    target.tv_trait = Utils.findRequiredViewAsType(source, R.id.tv_trait, "field 'tv_trait'", TextView.class);
    target.tv_trait1 = Utils.findRequiredViewAsType(source, R.id.tv_trait1, "field 'tv_trait1'", TextView.class);
    target.tv_trait2 = Utils.findRequiredViewAsType(source, R.id.tv_trait2, "field 'tv_trait2'", TextView.class);
    target.rl_play_list = Utils.findRequiredViewAsType(source, R.id.rl_play_list, "field 'rl_play_list'", RelativeLayout.class);
    target.tv_play_list = Utils.findRequiredViewAsType(source, R.id.tv_play_list, "field 'tv_play_list'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local and clears the field before nulling views, so a repeated call
    // hits the null check and throws instead of silently succeeding.
    MusicPanelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.iv_volum = null;
    target.iv_volum1 = null;
    target.rl_volum_container = null;
    target.volume_seekbar = null;
    target.iv_play_list = null;
    target.toolbar_top_view = null;
    target.img_title_classify = null;
    target.tv_classify = null;
    target.music_progress_container = null;
    target.recycler_music_classify = null;
    target.iv_playing = null;
    target.recycler_music_index = null;
    target.tv_trait = null;
    target.tv_trait1 = null;
    target.tv_trait2 = null;
    target.rl_play_list = null;
    target.tv_play_list = null;
  }
}
