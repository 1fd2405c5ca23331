/*
 * Connects the EditMultiPointAreaActivity layout to its fields and handlers: the snapshot image,
 * the polygon editor dpv, the wait overlay, and the cancel and save buttons. The cancel button is
 * both stored as an ImageView field and routed to onClickCancel, so castView checks its type
 * before assigning it. unbind clears every field and listener and throws if called a second time.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.king.view.dragpolygonview.DragPolygonView;
import com.tuya.smart.android.demo.R;

public class EditMultiPointAreaActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity; cleared by unbind so a repeat call is detected.
     */
    private EditMultiPointAreaActivity target;

    private View view7f0a00cb;
    private View view7f0a00cc;

    /**
     * Binds against the decor view, covering the whole window content.
     */
    public EditMultiPointAreaActivity_ViewBinding(EditMultiPointAreaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditMultiPointAreaActivity_ViewBinding(final EditMultiPointAreaActivity target, View source) {
        this.target = target;

        View view;
        target.iv_alarm_area = Utils.findRequiredViewAsType(source, R.id.iv_alarm_area, "field 'iv_alarm_area'", ImageView.class);
        // The description names both uses, so a missing view reports both the field and the method
        // that needed it.
        view = Utils.findRequiredView(source, R.id.bt_alarm_area_cancel, "field 'bt_alarm_area_cancel' and method 'onClickCancel'");
        target.bt_alarm_area_cancel = Utils.castView(view, R.id.bt_alarm_area_cancel, "field 'bt_alarm_area_cancel'", ImageView.class);
        view7f0a00cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
        target.dpv = Utils.findRequiredViewAsType(source, R.id.dpv, "field 'dpv'", DragPolygonView.class);
        target.rl_wait = Utils.findRequiredViewAsType(source, R.id.rl_wait, "field 'rl_wait'", RelativeLayout.class);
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
        EditMultiPointAreaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_alarm_area = null;
        target.bt_alarm_area_cancel = null;
        target.dpv = null;
        target.rl_wait = null;

        // Listeners are removed through the stored views because the activity keeps no field for
        // the save button.
        view7f0a00cb.setOnClickListener(null);
        view7f0a00cb = null;
        view7f0a00cc.setOnClickListener(null);
        view7f0a00cc = null;
    }
}
