/*
 * Connects the EditAreaActivity layout to its view fields and click handlers, and later detaches
 * them. The constructor looks up each view by id and throws if a view is missing or of the wrong
 * type. It then routes the cancel and save buttons to onClickCancle and onClickSave through
 * debouncing listeners. unbind undoes this once, clearing the fields and listeners.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.camera.view.VideoCropView;

public class EditAreaActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; null after unbind, which makes a second unbind throw.
     */
    private EditAreaActivity target;

    /**
     * Button views kept only so unbind can remove their click listeners.
     */
    private View view7f0a00cb;
    private View view7f0a00cc;

    /**
     * Uses the window's decor view as the search root, so any id in the activity's content can be
     * found.
     */
    public EditAreaActivity_ViewBinding(EditAreaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditAreaActivity_ViewBinding(final EditAreaActivity target, View source) {
        this.target = target;

        View view;
        target.iv_alarm_area = Utils.findRequiredViewAsType(source, R.id.iv_alarm_area, "field 'iv_alarm_area'", ImageView.class);
        target.cl_alarm_area = Utils.findRequiredViewAsType(source, R.id.cl_alarm_area, "field 'cl_alarm_area'", ConstraintLayout.class);
        target.video_crop_view = Utils.findRequiredViewAsType(source, R.id.video_crop_view, "field 'video_crop_view'", VideoCropView.class);
        target.rl_wait = Utils.findRequiredViewAsType(source, R.id.rl_wait, "field 'rl_wait'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_alarm_area_cancel, "method 'onClickCancle'");
        view7f0a00cb = view;
        // The debouncing listener guards the handler against rapid repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancle();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_alarm_area_save, "method 'onClickSave'");
        view7f0a00cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSave();
            }
        });
    }

    @Override
    public void unbind() {
        EditAreaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_alarm_area = null;
        target.cl_alarm_area = null;
        target.video_crop_view = null;
        target.rl_wait = null;

        view7f0a00cb.setOnClickListener(null);
        view7f0a00cb = null;
        view7f0a00cc.setOnClickListener(null);
        view7f0a00cc = null;
    }
}
