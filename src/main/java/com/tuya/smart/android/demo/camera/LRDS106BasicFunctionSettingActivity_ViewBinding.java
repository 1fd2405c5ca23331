/*
 * Binds the views of a settings layout to fields of LRDS106BasicFunctionSettingActivity and sends
 * three row clicks to its handler methods. unbind undoes this binding. The constructor finds each
 * view under one root view and casts it to the field's type. It keeps each clickable view in a
 * private field, so unbind can later remove its listener. The activity's layout must be inflated
 * before construction, and unbind may run only once.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class LRDS106BasicFunctionSettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bound views. unbind sets this to null, which is how a second
     * unbind call is detected and rejected.
     */
    private LRDS106BasicFunctionSettingActivity target;

    /**
     * Views that carry click listeners. They are kept here because unbind nulls the target's own
     * fields, and the speak-mode row has no field on the target at all. unbind needs these
     * references to remove each listener.
     */
    private View view2131231017;
    private View view2131231692;
    private View view7f0a0594;

    /**
     * Uses the window's decor view as the lookup root. The activity's content view must already be
     * set, or the required lookups below throw.
     */
    public LRDS106BasicFunctionSettingActivity_ViewBinding(LRDS106BasicFunctionSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required. A missing id or a view of the wrong type throws at once, and the
     * quoted description names the field or method so the error points at the broken binding.
     */
    public LRDS106BasicFunctionSettingActivity_ViewBinding(final LRDS106BasicFunctionSettingActivity target, View source) {
        this.target = target;

        // Reused for each clickable view. The view is looked up once, cast into the target field,
        // saved for unbind, and then given its listener.
        View view;
        target.switch_status_light = Utils.findRequiredViewAsType(source, R.id.switch_status_light, "field 'switch_status_light'", Switch.class);
        target.picture_flip = Utils.findRequiredViewAsType(source, R.id.picture_flip, "field 'picture_flip'", Switch.class);
        target.time_mark = Utils.findRequiredViewAsType(source, R.id.time_mark, "field 'time_mark'", Switch.class);
        target.tv_speak_mode = Utils.findRequiredViewAsType(source, R.id.tv_speak_mode, "field 'tv_speak_mode'", TextView.class);
        target.tv_infrared = Utils.findRequiredViewAsType(source, R.id.tv_infrared, "field 'tv_infrared'", TextView.class);
        target.switch_ipc_private_set = Utils.findRequiredViewAsType(source, R.id.switch_ipc_private_set, "field 'switch_ipc_private_set'", Switch.class);
        target.switch_ipc_private_set_area = Utils.findRequiredViewAsType(source, R.id.switch_ipc_private_set_area, "field 'switch_ipc_private_set_area'", Switch.class);
        view = Utils.findRequiredView(source, R.id.ll_ipc_private_set_area, "field 'll_ipc_private_set_area' and method 'onClickPrivateRange'");
        target.ll_ipc_private_set_area = Utils.castView(view, R.id.ll_ipc_private_set_area, "field 'll_ipc_private_set_area'", LinearLayout.class);
        view2131231017 = view;
        // The debouncing listener ignores further clicks until the main thread re-enables them, so
        // a quick double tap calls the handler once. The inner class captures target, which is why
        // the parameter is final.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPrivateRange();
            }
        });
        // Bound as a plain View, so no type cast is checked for this field.
        target.line_private = Utils.findRequiredView(source, R.id.line_private, "field 'line_private'");
        view = Utils.findRequiredView(source, R.id.ll_infrared_set, "field 'll_infrared_set' and method 'onClickSetInfrared'");
        target.ll_infrared_set = Utils.castView(view, R.id.ll_infrared_set, "field 'll_infrared_set'", RelativeLayout.class);
        view2131231692 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSetInfrared();
            }
        });
        target.ll_basic = Utils.findRequiredViewAsType(source, R.id.ll_basic, "field 'll_basic'", LinearLayout.class);
        target.ll_infrared = Utils.findRequiredViewAsType(source, R.id.ll_infrared, "field 'll_infrared'", LinearLayout.class);
        target.ll_volume = Utils.findRequiredViewAsType(source, R.id.ll_volume, "field 'll_volume'", LinearLayout.class);
        target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
        target.volume_seekbar = Utils.findRequiredViewAsType(source, R.id.volume_seekbar, "field 'volume_seekbar'", AppCompatSeekBar.class);
        // Only a method is bound here. The row gets a click handler, but no field on the target
        // refers to it.
        view = Utils.findRequiredView(source, R.id.ll_speak_mode, "method 'setSpeakMode'");
        view7f0a0594 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setSpeakMode();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is cleared before any teardown, so a repeated call hits the null check and
        // throws instead of running the teardown twice.
        LRDS106BasicFunctionSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Nulling the fields lets the activity release its view references after unbind.
        target.switch_status_light = null;
        target.picture_flip = null;
        target.time_mark = null;
        target.tv_speak_mode = null;
        target.tv_infrared = null;
        target.switch_ipc_private_set = null;
        target.switch_ipc_private_set_area = null;
        target.ll_ipc_private_set_area = null;
        target.line_private = null;
        target.ll_infrared_set = null;
        target.ll_basic = null;
        target.ll_infrared = null;
        target.ll_volume = null;
        target.tv_volume = null;
        target.volume_seekbar = null;

        // Removing the listeners breaks the link from each view back to the activity through the
        // captured target.
        view2131231017.setOnClickListener(null);
        view2131231017 = null;
        view2131231692.setOnClickListener(null);
        view2131231692 = null;
        view7f0a0594.setOnClickListener(null);
        view7f0a0594 = null;
    }
}
