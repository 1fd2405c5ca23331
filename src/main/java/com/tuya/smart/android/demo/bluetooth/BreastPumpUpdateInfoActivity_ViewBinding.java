/*
 * Connects the activity's annotated views and click handler. The constructor finds each view by
 * id, stores it in the matching field, and gives each clickable view a debounced listener that
 * forwards to onClick. unbind reverses this by nulling the fields and detaching the listeners, and
 * it may run only once per binding.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class BreastPumpUpdateInfoActivity_ViewBinding implements Unbinder {
    private BreastPumpUpdateInfoActivity target;

    /**
     * Kept so unbind can detach the listeners later.
     */
    private View view7f0a00fd;

    private View view7f0a0c29;

    private View view7f0a00fc;

    /**
     * Uses the window's decor view as the root to search, so setContentView must run before
     * binding.
     */
    public BreastPumpUpdateInfoActivity_ViewBinding(BreastPumpUpdateInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BreastPumpUpdateInfoActivity_ViewBinding(final BreastPumpUpdateInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, so the layout and these fields must stay in step.
        target.mRlUpdateFinish = Utils.findRequiredViewAsType(source, R.id.rl_update_finish, "field 'mRlUpdateFinish'", RelativeLayout.class);
        target.tv_main = Utils.findRequiredViewAsType(source, R.id.tv_main, "field 'tv_main'", TextView.class);
        target.tv_mcu = Utils.findRequiredViewAsType(source, R.id.tv_mcu, "field 'tv_mcu'", TextView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_update_tips, "field 'mTvTips'", TextView.class);
        target.mTvTips1 = Utils.findRequiredViewAsType(source, R.id.tv_update_tips1, "field 'mTvTips1'", TextView.class);
        target.mTvUpdateSize = Utils.findRequiredViewAsType(source, R.id.tv_update_size, "field 'mTvUpdateSize'", TextView.class);
        target.mTvUpdateinfo = Utils.findRequiredViewAsType(source, R.id.tv_update_info, "field 'mTvUpdateinfo'", TextView.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
        target.mRlStartUpdate = Utils.findRequiredViewAsType(source, R.id.rl_start_update, "field 'mRlStartUpdate'", RelativeLayout.class);
        target.mRlUpdateSuccess = Utils.findRequiredViewAsType(source, R.id.rl_update_success, "field 'mRlUpdateSuccess'", RelativeLayout.class);
        target.mRlUpdateFail = Utils.findRequiredViewAsType(source, R.id.rl_update_fail, "field 'mRlUpdateFail'", RelativeLayout.class);
        target.mTvCompleteVersion = Utils.findRequiredViewAsType(source, R.id.tv_complete_version, "field 'mTvCompleteVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_update, "method 'onClick'");
        view7f0a00fd = view;
        // DebouncingOnClickListener ignores further clicks on bound views until it re-enables
        // itself on the next main-thread pass, which keeps a quick double tap from reaching
        // onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_try_again, "method 'onClick'");
        view7f0a0c29 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_try_again, "method 'onClick'");
        view7f0a00fc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BreastPumpUpdateInfoActivity target = this.target;
        // A second call throws. The target is cleared before the fields, so any repeat call hits
        // this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Afterwards the activity's view fields are null, which is what its handler and query
        // callback test for.
        target.mRlUpdateFinish = null;
        target.tv_main = null;
        target.tv_mcu = null;
        target.mTvTips = null;
        target.mTvTips1 = null;
        target.mTvUpdateSize = null;
        target.mTvUpdateinfo = null;
        target.mTvVersion = null;
        target.mRlStartUpdate = null;
        target.mRlUpdateSuccess = null;
        target.mRlUpdateFail = null;
        target.mTvCompleteVersion = null;

        // Detaching the listeners drops their references to the activity.
        view7f0a00fd.setOnClickListener(null);
        view7f0a00fd = null;
        view7f0a0c29.setOnClickListener(null);
        view7f0a0c29 = null;
        view7f0a00fc.setOnClickListener(null);
        view7f0a00fc = null;
    }
}
