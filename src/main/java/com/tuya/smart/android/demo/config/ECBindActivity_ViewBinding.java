/*
 * Wires three clickable views in an ECBindActivity layout to the activity's handler methods and
 * later detaches them. The constructor looks up each required view, keeps it in a field and
 * attaches a debouncing listener that calls onClickSettings, onClickSettings1 or onClickHelp.
 * unbind must follow construction and can run only once.
 */
package com.tuya.smart.android.demo.config;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class ECBindActivity_ViewBinding implements Unbinder {
    private ECBindActivity target;

    private View view2131296325;
    private View view2131296330;

    private View view2131296823;

    public ECBindActivity_ViewBinding(ECBindActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ECBindActivity_ViewBinding(final ECBindActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails, naming this method description, when the id is absent under
        // source.
        view = Utils.findRequiredView(source, R.id.tv_bottom_button, "method 'onClickSettings'");
        view2131296325 = view;
        // The debouncing listener suppresses rapid repeat clicks before calling the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bottom_button1, "method 'onClickSettings1'");
        view2131296330 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSettings1();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_device_tip_help, "method 'onClickHelp'");
        view2131296823 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHelp();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind call fails here instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing listeners drops the anonymous classes that hold the activity, so the views no
        // longer keep it reachable.
        view2131296325.setOnClickListener(null);
        view2131296325 = null;
        view2131296330.setOnClickListener(null);
        view2131296330 = null;
        view2131296823.setOnClickListener(null);
        view2131296823 = null;
    }
}
