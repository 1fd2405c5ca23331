/*
 * Binds the timer-list screen's views into an IPCTimeTaskActivity, wires its add button, and
 * undoes all of it on unbind. The constructor looks up each required view under a source view and
 * assigns it straight into the activity's fields. It keeps the add button in a field so its
 * listener can be removed later. unbind may be called only once, and afterwards the activity's
 * bound fields are null.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class IPCTimeTaskActivity_ViewBinding implements Unbinder {
    private IPCTimeTaskActivity target;

    private View view7f090759;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set.
     */
    public IPCTimeTaskActivity_ViewBinding(IPCTimeTaskActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public IPCTimeTaskActivity_ViewBinding(final IPCTimeTaskActivity target, View source) {
        this.target = target;

        View view;
        target.lv_timer_list = Utils.findRequiredViewAsType(source, R.id.lv_timer_list, "field 'lv_timer_list'", ListView.class);
        target.rl_time_list = Utils.findRequiredViewAsType(source, R.id.rl_time_list, "field 'rl_time_list'", RelativeLayout.class);
        target.list_background_tip = Utils.findRequiredViewAsType(source, R.id.list_background_tip, "field 'list_background_tip'", RelativeLayout.class);
        target.rl_tv_add_timer = Utils.findRequiredViewAsType(source, R.id.rl_tv_add_timer, "field 'rl_tv_add_timer'", RelativeLayout.class);
        target.iv_empty_time = Utils.findRequiredViewAsType(source, R.id.iv_empty_time, "field 'iv_empty_time'", ImageView.class);
        // Kept in a field because unbind needs this same view to detach the listener.
        view = Utils.findRequiredView(source, R.id.timer_add, "method 'onClickAddTimer'");
        view7f090759 = view;
        // A debouncing listener, so several taps landing together reach onClickAddTimer only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAddTimer();
            }
        });
    }

    @Override
    public void unbind() {
        IPCTimeTaskActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a second unbind hits the exception above rather than
        // running again.
        this.target = null;

        target.lv_timer_list = null;
        target.rl_time_list = null;
        target.list_background_tip = null;
        target.rl_tv_add_timer = null;
        target.iv_empty_time = null;

        // Detaching the listener drops the anonymous class's reference to the activity.
        view7f090759.setOnClickListener(null);
        view7f090759 = null;
    }
}
