/*
 * Links AddAlarmClockActivity's annotated view fields and click handlers to the inflated layout.
 * The constructor looks up six views by id, stores them in the activity's fields, and attaches
 * click listeners that forward to the five @OnClick methods. Views carrying listeners are also
 * kept here so that unbind can detach those listeners and clear the activity's view fields. The
 * ButterKnife.bind call in the activity's onCreate creates it.
 */
package com.tuya.smart.android.demo.alarmclock.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class AddAlarmClockActivity_ViewBinding implements Unbinder {
    private AddAlarmClockActivity target;

    /**
     * These views carry the time, count, interval, repeat and remark click listeners, in that
     * order; they are kept only so that unbind can remove the listeners.
     */
    private View view7f09064f;
    private View view7f0903e2;
    private View view7f090459;
    private View view7f090448;
    private View view7f090446;

    /**
     * With only an activity given, the window's decor view serves as the root for every view
     * lookup.
     */
    public AddAlarmClockActivity_ViewBinding(AddAlarmClockActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredView call fails if the id is not in the given layout, so the layout must
     * contain all six ids used below.
     */
    public AddAlarmClockActivity_ViewBinding(final AddAlarmClockActivity target, View source) {
        this.target = target;

        View view;
        // rl_timer_time is both stored as a field and wired to onClickSetTime, so a single lookup
        // serves both.
        view = Utils.findRequiredView(source, R.id.rl_timer_time, "field 'rl_timer_time' and method 'onClickSetTime'");
        target.rl_timer_time = Utils.castView(view, R.id.rl_timer_time, "field 'rl_timer_time'", LinearLayout.class);
        view7f09064f = view;
        // The library's debouncing listener ignores a second click that arrives too quickly, which
        // prevents two pickers or two repeat screens from opening on a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSetTime();
            }
        });
        // These five text views only receive values, so they are looked up and cast without
        // listeners.
        target.tv_time_hs = Utils.findRequiredViewAsType(source, R.id.tv_time_hs, "field 'tv_time_hs'", TextView.class);
        target.tv_space_set = Utils.findRequiredViewAsType(source, R.id.tv_space_set, "field 'tv_space_set'", TextView.class);
        target.tv_count_set = Utils.findRequiredViewAsType(source, R.id.tv_count_set, "field 'tv_count_set'", TextView.class);
        target.tv_repeat_set = Utils.findRequiredViewAsType(source, R.id.tv_repeat_set, "field 'tv_repeat_set'", TextView.class);
        target.tv_remark_set = Utils.findRequiredViewAsType(source, R.id.tv_remark_set, "field 'tv_remark_set'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_count_set, "method 'onClickSetCount'");
        view7f0903e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSetCount();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_space_set, "method 'onClickSetSpace'");
        view7f090459 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSetSpace();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_repeat_set, "method 'onClickSetRepeat'");
        view7f090448 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSetRepeat();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_remark_set, "method 'onClickSetRemark'");
        view7f090446 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSetRemark();
            }
        });
    }

    /**
     * Unbind must be called at most once, after which the activity's view fields are null.
     */
    @Override
    public void unbind() {
        AddAlarmClockActivity target = this.target;
        // A second call fails at this point instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_timer_time = null;
        target.tv_time_hs = null;
        target.tv_space_set = null;
        target.tv_count_set = null;
        target.tv_repeat_set = null;
        target.tv_remark_set = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        view7f09064f.setOnClickListener(null);
        view7f09064f = null;
        view7f0903e2.setOnClickListener(null);
        view7f0903e2 = null;
        view7f090459.setOnClickListener(null);
        view7f090459 = null;
        view7f090448.setOnClickListener(null);
        view7f090448 = null;
        view7f090446.setOnClickListener(null);
        view7f090446 = null;
    }
}
