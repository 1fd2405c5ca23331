/*
 * Wires SelectPhoneActivity's five selectable rows. The constructor finds each row under the
 * source view, keeps it in a field and attaches a debounced listener that calls the matching click
 * method on the activity. No views are written into the activity, because it declares no bound
 * fields. unbind clears the activity reference and detaches all five listeners, and it throws if
 * called twice.
 */
package com.tuya.smart.android.demo.bluetooth.phone;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class SelectPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here means the bindings are already gone.
     */
    private SelectPhoneActivity target;

    /**
     * These five views are stored only so unbind can remove their listeners.
     */
    private View rlXiaomi;
    private View rlOppo;
    private View rlHuawei;
    private View rlVivo;
    private View rlOther;

    public SelectPhoneActivity_ViewBinding(SelectPhoneActivity target) {
        // The decor view is the search root, so the layout must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SelectPhoneActivity_ViewBinding(final SelectPhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException that names the handler method if
        // rl_xiaomi is absent, so a missing row fails at bind time.
        view = Utils.findRequiredView(source, R.id.rl_xiaomi, "method 'clickXiaomi'");
        rlXiaomi = view;
        // DebouncingOnClickListener drops a click arriving before the previous one's posted
        // re-enable, so a double tap starts one activity instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickXiaomi();
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_oppo, "method 'clickOppo'");
        rlOppo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOppo();
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_huawei, "method 'clickHuawei'");
        rlHuawei = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHuawei();
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_vivo, "method 'clickVivo'");
        rlVivo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVivo();
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_other, "method 'clickOther'");
        rlOther = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOther();
            }
        });
    }

    @Override
    public void unbind() {
        SelectPhoneActivity target = this.target;
        // The first unbind nulls target, so any later call stops here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each row is detached and its field cleared, which leaves no listener holding the
        // captured activity.
        rlXiaomi.setOnClickListener(null);
        rlXiaomi = null;

        rlOppo.setOnClickListener(null);
        rlOppo = null;

        rlHuawei.setOnClickListener(null);
        rlHuawei = null;

        rlVivo.setOnClickListener(null);
        rlVivo = null;

        rlOther.setOnClickListener(null);
        rlOther = null;
    }
}
