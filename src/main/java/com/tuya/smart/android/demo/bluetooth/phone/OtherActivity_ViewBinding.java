/*
 * Links OtherActivity to the views in activity_other. The constructor looks up four ImageViews and
 * two back controls, writes the images into the activity, and attaches debounced click listeners
 * that call clickBack or clickImageBack. unbind reverses each step once and throws if it is called
 * again.
 */
package com.tuya.smart.android.demo.bluetooth.phone;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class OtherActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind relies on that to reject a repeated call.
     */
    private OtherActivity target;

    private View tvBack;
    private View ivBack;

    public OtherActivity_ViewBinding(OtherActivity target) {
        // Resolves views from the window's decor view, which has content only after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public OtherActivity_ViewBinding(final OtherActivity target, View source) {
        this.target = target;

        // A missing id or a view that is not an ImageView raises an IllegalStateException naming
        // iv_other_1 through iv_other_4.
        target.iv_other_1 = Utils.findRequiredViewAsType(source, R.id.iv_other_1, "field 'iv_other_1'", ImageView.class);
        target.iv_other_2 = Utils.findRequiredViewAsType(source, R.id.iv_other_2, "field 'iv_other_2'", ImageView.class);
        target.iv_other_3 = Utils.findRequiredViewAsType(source, R.id.iv_other_3, "field 'iv_other_3'", ImageView.class);
        target.iv_other_4 = Utils.findRequiredViewAsType(source, R.id.iv_other_4, "field 'iv_other_4'", ImageView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
        tvBack = view;
        // The debouncing listener ignores clicks until its posted re-enable runs, so a rapid
        // double tap reaches clickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickImageBack'");
        ivBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImageBack();
            }
        });
    }

    @Override
    public void unbind() {
        OtherActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_other_1 = null;
        target.iv_other_2 = null;
        target.iv_other_3 = null;
        target.iv_other_4 = null;

        // Listeners are removed before the fields are cleared because the calls need the stored
        // views; afterwards neither view keeps a path to the activity.
        tvBack.setOnClickListener(null);
        tvBack = null;

        ivBack.setOnClickListener(null);
        ivBack = null;
    }
}
