/*
 * Connects SleepDataFullScreenActivity's eight view fields to views in its layout and clears them
 * again. The constructor finds each view by id under a root view, checks its type and writes it
 * into the activity's package-visible field. unbind nulls those same fields, and only once.
 */
package com.tuya.smart.android.demo.socks.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class SleepDataFullScreenActivity_ViewBinding implements Unbinder {
    private SleepDataFullScreenActivity target;

    public SleepDataFullScreenActivity_ViewBinding(SleepDataFullScreenActivity target) {
        // Searches from the window's decor view, so the layout must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SleepDataFullScreenActivity_ViewBinding(SleepDataFullScreenActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain all eight ids.
        target.img_moon = Utils.findRequiredViewAsType(source,R.id.img_moon,"field 'img_moon'", ImageView.class);
        target.tv_deep_sleep = Utils.findRequiredViewAsType(source,R.id.tv_deep_sleep,"field 'tv_deep_sleep'", TextView.class);
        target.tv_light_sleep = Utils.findRequiredViewAsType(source,R.id.tv_light_sleep,"field 'tv_light_sleep'", TextView.class);
        target.tv_none = Utils.findRequiredViewAsType(source,R.id.tv_none,"field 'tv_none'", TextView.class);
        target.tv_awake = Utils.findRequiredViewAsType(source,R.id.tv_awake,"field 'tv_awake'", TextView.class);
        target.tv_under_arm = Utils.findRequiredViewAsType(source,R.id.tv_under_arm,"field 'tv_under_arm'", TextView.class);
        target.sleep_time = Utils.findRequiredViewAsType(source,R.id.sleep_time,"field 'sleep_time'", TextView.class);
        target.sleep_time_count = Utils.findRequiredViewAsType(source,R.id.sleep_time_count,"field 'sleep_time_count'", TextView.class);
    }

    @Override
    public void unbind() {
        SleepDataFullScreenActivity target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_moon = null;
        target.tv_deep_sleep = null;
        target.tv_light_sleep = null;
        target.tv_none = null;
        target.tv_awake = null;
        target.tv_under_arm = null;
        target.sleep_time = null;
        target.sleep_time_count = null;

    }
}
