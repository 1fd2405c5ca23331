/*
 * Binds the layout, then gives OverlayView a listener that shows the guide line while the boxes do
 * not cover the center box and hides it while they do. INVISIBLE keeps the line's space in the
 * layout, so the rest of the screen does not shift when it toggles. The binding made in onCreate
 * is released in onDestroy.
 */
package com.tuya.smart.android.demo.record.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The framing screen of a photo: OverlayView reports whether the detection boxes cover its fixed
 * center box; while they do not, the red guide line is shown. flag2 is the last result (1 covered,
 * 0 not), shared with OverlayView.
 */
public class CameraActivity extends BaseActivity {

    public static int flag2;

    ImageView iv_camera_line;
    ImageView iv_camera_back;

    private Unbinder mBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_camera);
        mBind = ButterKnife.bind(this);
        OverlayView overlayView = findViewById(R.id.overlay_view);
        overlayView.setColorChangedListener(covered ->
                iv_camera_line.setVisibility(covered ? View.INVISIBLE : View.VISIBLE));
    }

    void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBind.unbind();
    }
}
