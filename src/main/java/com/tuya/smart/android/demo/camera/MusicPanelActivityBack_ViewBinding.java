/*
 * ButterKnife-style binder that fills the view fields of MusicPanelActivityBack by resource id
 * from a root view and clears them again in unbind. The one-argument constructor uses the activity
 * window's decor view as that root. Each lookup is required, so a missing view or a view of the
 * wrong class fails during binding with a message naming the field.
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

public class MusicPanelActivityBack_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind so a second unbind is detected.
     */
    private MusicPanelActivityBack target;

    public MusicPanelActivityBack_ViewBinding(MusicPanelActivityBack target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Looks up nineteen views in source and assigns each to the matching field of target, casting
     * to the declared type.
     */
    public MusicPanelActivityBack_ViewBinding(MusicPanelActivityBack target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.music_rv, "field 'rv'", RecyclerView.class);
        target.iv_volum = Utils.findRequiredViewAsType(source, R.id.iv_volum, "field 'iv_volum'", ImageView.class);
        target.iv_volum1 = Utils.findRequiredViewAsType(source, R.id.iv_volum1, "field 'iv_volum1'", ImageView.class);
        target.rl_volum_container = Utils.findRequiredViewAsType(source, R.id.rl_volum_container, "field 'rl_volum_container'", RelativeLayout.class);
        target.volume_seekbar = Utils.findRequiredViewAsType(source, R.id.volume_seekbar, "field 'volume_seekbar'", VerticalSeekBar.class);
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
        target.iv_play_list = Utils.findRequiredViewAsType(source, R.id.iv_play_list, "field 'iv_play_list'", ImageView.class);
        target.tv_play_list = Utils.findRequiredViewAsType(source, R.id.tv_play_list, "field 'tv_play_list'", TextView.class);
        target.iv_timer = Utils.findRequiredViewAsType(source, R.id.iv_timer, "field 'iv_timer'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local before clearing the field, then nulls every bound view. A
        // second call finds null and throws "Bindings already cleared."
        MusicPanelActivityBack target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.iv_volum = null;
        target.iv_volum1 = null;
        target.rl_volum_container = null;
        target.volume_seekbar = null;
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
        target.iv_play_list = null;
        target.tv_play_list = null;
        target.iv_timer = null;
    }
}
