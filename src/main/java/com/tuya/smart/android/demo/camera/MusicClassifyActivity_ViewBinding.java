/*
 * Connects MusicClassifyActivity's annotated fields and click handlers to its layout views, and
 * undoes that on unbind. The constructor looks up each required view by id and assigns it to the
 * activity field. For the three clickable entries it also installs debouncing listeners that call
 * the matching handler. It keeps the clickable views in its own fields, since two of them have no
 * activity field, so unbind can still clear their listeners. unbind nulls every field it set and
 * may run only once.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class MusicClassifyActivity_ViewBinding implements Unbinder {
    private MusicClassifyActivity target;

    private View llChildrenSongView;
    private View llLullabySongView;
    private View llWhiteNoiseView;

    /**
     * Uses the window's decor view as the search root, so the content view must already be set
     * when this runs.
     */
    public MusicClassifyActivity_ViewBinding(MusicClassifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup fails with an error naming the field or method when the id is missing
     * or the view has another type.
     */
    public MusicClassifyActivity_ViewBinding(final MusicClassifyActivity target, View source) {
        this.target = target;

        target.music_progress_container = Utils.findRequiredViewAsType(source, R.id.music_progress_container, "field 'music_progress_container'", RelativeLayout.class);
        target.rl_music_progress = Utils.findRequiredViewAsType(source, R.id.rl_music_progress, "field 'rl_music_progress'", RelativeLayout.class);
        target.iv_music_float_playing = Utils.findRequiredViewAsType(source, R.id.iv_music_float_playing, "field 'iv_music_float_playing'", ImageView.class);
        target.recycler_music_classify = Utils.findRequiredViewAsType(source, R.id.recycler_music_classify, "field 'recycler_music_classify'", ImageView.class);
        target.iv_timer = Utils.findRequiredViewAsType(source, R.id.iv_timer, "field 'iv_timer'", ImageView.class);
        target.iv_playing = Utils.findRequiredViewAsType(source, R.id.iv_playing, "field 'iv_playing'", ImageView.class);
        target.recycler_music_index = Utils.findRequiredViewAsType(source, R.id.recycler_music_index, "field 'recycler_music_index'", TextView.class);
        target.tv_trait = Utils.findRequiredViewAsType(source, R.id.tv_trait, "field 'tv_trait'", TextView.class);
        View view;
        // ll_children_song is both a field and a click target, so the found view is cast for the
        // field and also kept for unbind.
        view = Utils.findRequiredView(source, R.id.ll_children_song, "field 'll_children_song' and method 'onClickChildrenSong'");
        target.ll_children_song = Utils.castView(view, R.id.ll_children_song, "field 'll_children_song'", RelativeLayout.class);
        llChildrenSongView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChildrenSong();
            }
        });
        target.ll_poetry_song = Utils.findRequiredViewAsType(source, R.id.ll_poetry_song, "field 'll_poetry_song'", RelativeLayout.class);
        // These two ids have handlers but no activity field, so only the binding's own reference
        // lets unbind reach them.
        view = Utils.findRequiredView(source, R.id.ll_lullaby_song, "method 'onClickLullabySong'");
        llLullabySongView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLullabySong();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_white_noise, "method 'onClickWhiteNoise'");
        llWhiteNoiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWhiteNoise();
            }
        });
    }

    @Override
    public void unbind() {
        MusicClassifyActivity target = this.target;
        // A second unbind throws instead of silently doing nothing, because target is cleared on
        // the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.music_progress_container = null;
        target.rl_music_progress = null;
        target.iv_music_float_playing = null;
        target.recycler_music_classify = null;
        target.iv_timer = null;
        target.iv_playing = null;
        target.recycler_music_index = null;
        target.tv_trait = null;
        target.ll_children_song = null;
        target.ll_poetry_song = null;

        // Listeners are removed so the views no longer hold the anonymous listeners, which
        // reference the activity.
        llChildrenSongView.setOnClickListener(null);
        llChildrenSongView = null;
        llLullabySongView.setOnClickListener(null);
        llLullabySongView = null;
        llWhiteNoiseView.setOnClickListener(null);
        llWhiteNoiseView = null;
    }
}
