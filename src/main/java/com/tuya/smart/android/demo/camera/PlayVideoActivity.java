/*
 * Picks between a VideoView and an ImageView for one stored file. path() reads the "url" extra,
 * and onCreate turns it into a Uri and shows one of the two views while hiding the other. A
 * missing path closes the screen at once. A video starts once it is prepared, pauses in onPause
 * and is stopped in onDestroy.
 */
package com.tuya.smart.android.demo.camera;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.camera.bean.FileInfo;

import java.io.File;

/**
 * Shows one saved snapshot or plays one saved recording. The extra "url" is its path, or the
 * FileInfo of the album entry (FileinfoAdapter). Recordings (".mp4") play in a video view,
 * anything else is shown as a picture.
 */
public class PlayVideoActivity extends BaseActivity {

    private VideoView mVideoView;
    private ImageView mImageView;
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mVideoView = findViewById(R.id.video_view);
        mImageView = findViewById(R.id.iv_picture);
        mPath = path();
        // With no usable extra there is nothing to show, so the screen closes at once.
        if (mPath == null) {
            finish();
            return;
        }
        // A text with a scheme is parsed as a URI, and a plain path becomes a file URI. For
        // example, "/sdcard/a.jpg" becomes a file URI.
        Uri uri = mPath.contains("://") ? Uri.parse(mPath) : Uri.fromFile(new File(mPath));
        // Any path ending in "mp4" plays as a video. For example, "/x/a.mp4" plays and "/x/a.jpg"
        // is shown as a picture.
        if (mPath.endsWith("mp4")) {
            mImageView.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setVideoURI(uri);
            // Playback waits for preparation, because start is called only from the prepared
            // listener.
            mVideoView.setOnPreparedListener(mp -> mVideoView.start());
        } else {
            mVideoView.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageURI(uri);
        }
    }

    /** The path handed over in "url" (a text or a FileInfo), or null. */
    String path() {
        // An intent without extras yields null, and the screen then closes.
        Object url = getIntent().getExtras() == null ? null : getIntent().getExtras().get("url");
        if (url instanceof FileInfo) {
            // The FileInfo's file name is used as the whole path.
            return ((FileInfo) url).getFileName();
        }
        // Any other type of extra yields null.
        return url instanceof String ? (String) url : null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused. A picture, or a video that is not playing, is left as it
        // is.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            // Playback is released before the activity is destroyed.
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
