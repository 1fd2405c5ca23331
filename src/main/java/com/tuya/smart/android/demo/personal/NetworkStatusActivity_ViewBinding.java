/*
 * ButterKnife binding for NetworkStatusActivity. The constructor looks up each bound id under a
 * root view, casts it and stores it in the matching activity field, then gives the start button a
 * debounced listener that calls the activity's onClick. unbind reverses this by nulling every
 * bound field and detaching the listener, so the activity's delayed callbacks must check those
 * fields for null.
 */
package com.tuya.smart.android.demo.personal;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.utils.view.TitleBar;

public class NetworkStatusActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to detect a second call.
     */
    private NetworkStatusActivity target;

    /**
     * Kept only so unbind can remove the click listener installed on it.
     */
    private View btStartView;

    public NetworkStatusActivity_ViewBinding(NetworkStatusActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // when this runs, as it is in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public NetworkStatusActivity_ViewBinding(final NetworkStatusActivity target, View source) {
        this.target = target;

        // Each required lookup fails with an exception if the id is missing from the layout, and
        // the quoted text names the field in that message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.action_bar_layout, "field 'mTitleBar'", TitleBar.class);
        target.mRlStart = Utils.findRequiredViewAsType(source, R.id.rl_start, "field 'mRlStart'", RelativeLayout.class);
        target.mRlWorking = Utils.findRequiredViewAsType(source, R.id.rl_working, "field 'mRlWorking'", RelativeLayout.class);
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.imv_loging, "field 'mIvLoading'", GifView.class);
        target.mTvRealName = Utils.findRequiredViewAsType(source, R.id.tv_realm_name, "field 'mTvRealName'", TextView.class);
        target.mTvWork = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'mTvWork'", TextView.class);
        target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
        target.mRlResult = Utils.findRequiredViewAsType(source, R.id.rl_result, "field 'mRlResult'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_start, "method 'onClick'");
        btStartView = view;
        // ButterKnife's debouncing listener drops a click that follows closely on the previous one
        // before forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        NetworkStatusActivity target = this.target;
        // A second unbind fails here instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later call hits the check above.
        this.target = null;

        target.mTitleBar = null;
        target.mRlStart = null;
        target.mRlWorking = null;
        target.mIvLoading = null;
        target.mTvRealName = null;
        target.mTvWork = null;
        target.mTvResult = null;
        target.mRlResult = null;

        // Detaching the listener keeps clicks from reaching the activity after unbinding.
        btStartView.setOnClickListener(null);
        btStartView = null;
    }
}
