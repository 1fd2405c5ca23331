/*
 * Connects HuaweiActivity to its layout for ButterKnife. The constructor finds the seven image
 * views and the two back controls under a source view, stores the images in the activity's fields,
 * and sends each control's click to the matching activity method. unbind undoes this once: it
 * drops the activity reference, nulls the image fields and detaches both listeners, and a second
 * call throws.
 */
package com.tuya.smart.android.demo.bluetooth.phone;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class HuaweiActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, which uses null here to tell that it has
     * already run.
     */
    private HuaweiActivity target;

    /**
     * Kept only so that unbind can remove the listeners attached to these two views.
     */
    private View tvBack;
    private View ivBack;

    public HuaweiActivity_ViewBinding(HuaweiActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public HuaweiActivity_ViewBinding(final HuaweiActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException that names the field when the id
        // is absent or the view is not an ImageView, so a layout mismatch fails at bind time
        // instead of as a later NullPointerException.
        target.iv_huawei_1 = Utils.findRequiredViewAsType(source, R.id.iv_huawei_1, "field 'iv_huawei_1'", ImageView.class);
        target.iv_huawei_2 = Utils.findRequiredViewAsType(source, R.id.iv_huawei_2, "field 'iv_huawei_2'", ImageView.class);
        target.iv_huawei_3 = Utils.findRequiredViewAsType(source, R.id.iv_huawei_3, "field 'iv_huawei_3'", ImageView.class);
        target.iv_huawei_4 = Utils.findRequiredViewAsType(source, R.id.iv_huawei_4, "field 'iv_huawei_4'", ImageView.class);
        target.iv_huawei_5 = Utils.findRequiredViewAsType(source, R.id.iv_huawei_5, "field 'iv_huawei_5'", ImageView.class);
        target.iv_huawei_6 = Utils.findRequiredViewAsType(source, R.id.iv_huawei_6, "field 'iv_huawei_6'", ImageView.class);
        target.iv_huawei_7 = Utils.findRequiredViewAsType(source, R.id.iv_huawei_7, "field 'iv_huawei_7'", ImageView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
        tvBack = view;
        // DebouncingOnClickListener ignores a click that arrives before a re-enable posted after
        // the previous debounced click has run, so a fast double tap calls clickBack once.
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
        HuaweiActivity target = this.target;
        // Clearing the reference before the fields makes the null check trip on any later unbind
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_huawei_1 = null;
        target.iv_huawei_2 = null;
        target.iv_huawei_3 = null;
        target.iv_huawei_4 = null;
        target.iv_huawei_5 = null;
        target.iv_huawei_6 = null;
        target.iv_huawei_7 = null;

        // Removing the listeners releases the anonymous classes' hold on target, which they
        // captured from the final constructor parameter.
        tvBack.setOnClickListener(null);
        tvBack = null;

        ivBack.setOnClickListener(null);
        ivBack = null;
    }
}
