/*
 * Binds the four views that CrySensitivityActivity uses, either from its window's decor view or
 * from a given root, and fails if any of them is missing. unbind clears those fields and the
 * target reference.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class CrySensitivityActivity_ViewBinding implements Unbinder {
    private CrySensitivityActivity target;

    public CrySensitivityActivity_ViewBinding(CrySensitivityActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CrySensitivityActivity_ViewBinding(CrySensitivityActivity target, View source) {
        this.target = target;

        target.rl_low = Utils.findRequiredViewAsType(source, R.id.rl_low, "field 'rl_low'", LinearLayout.class);
        target.rl_high = Utils.findRequiredViewAsType(source, R.id.rl_high, "field 'rl_high'", LinearLayout.class);
        target.ck_low = Utils.findRequiredViewAsType(source, R.id.ck_low, "field 'ck_low'", ImageView.class);
        target.ck_high = Utils.findRequiredViewAsType(source, R.id.ck_high, "field 'ck_high'", ImageView.class);
    }

    @Override
    public void unbind() {
        CrySensitivityActivity target = this.target;
        // A second unbind throws, because the target is cleared after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rl_low = null;
        target.rl_high = null;
        target.ck_low = null;
        target.ck_high = null;
    }
}
