/*
 * The player and the surface can arrive in either order: setMediaPlayer attaches an existing
 * surface, and onSurfaceTextureAvailable attaches an existing player. When the texture goes away,
 * the player is detached and the surface released, so only a new texture gives the player a
 * surface again.
 */
package com.tuya.smart.android.demo.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Shows the picture of a MediaPlayer: the player draws into this view's surface once both exist,
 * and prepare() starts the player's (asynchronous) preparation.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    private Surface surface;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setMediaPlayer(MediaPlayer player) {
        mediaPlayer = player;
        // If the texture is not available yet, the surface is attached later in
        // onSurfaceTextureAvailable.
        if (surface != null && player != null) {
            player.setSurface(surface);
        }
    }

    /** Prepares the player given to setMediaPlayer; its OnPreparedListener hears when it is ready. */
    public void prepare() {
        if (mediaPlayer != null) {
            // The player must already have its data source, because MediaPlayer throws
            // IllegalStateException when prepareAsync is called in another state. With no player,
            // nothing happens.
            mediaPlayer.prepareAsync();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            try {
                // The player is detached before the surface is released below, so it never draws
                // into a released surface.
                mediaPlayer.setSurface(null);
            } catch (IllegalStateException ignored) {
                // the player was released already
            }
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true tells TextureView that the SurfaceTexture may be released now and that
        // nothing will render into it afterwards.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
