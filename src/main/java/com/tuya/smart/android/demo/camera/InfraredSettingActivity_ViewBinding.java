/*
 * Binds the three rows and three checkmark images of the infrared setting screen into an
 * InfraredSettingActivity's fields, and clears them on unbind. No listeners are set here, because
 * the activity attaches its own clicks. Each lookup is required, so a layout lacking any of these
 * ids fails at bind time rather than later.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class InfraredSettingActivity_ViewBinding implements Unbinder {
    private InfraredSettingActivity target;

    /**
     * Looks up views under the window's decor view, so setContentView must have run first, as it
     * does in InfraredSettingActivity.
     */
    public InfraredSettingActivity_ViewBinding(InfraredSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InfraredSettingActivity_ViewBinding(InfraredSettingActivity target, View source) {
        this.target = target;

        target.rl_automatic = Utils.findRequiredViewAsType(source, R.id.rl_automatic, "field 'rl_automatic'", LinearLayout.class);
        target.rl_close = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'rl_close'", LinearLayout.class);
        target.rl_open = Utils.findRequiredViewAsType(source, R.id.rl_open, "field 'rl_open'", LinearLayout.class);
        target.ck_automatic = Utils.findRequiredViewAsType(source, R.id.ck_automatic, "field 'ck_automatic'", ImageView.class);
        target.ck_close = Utils.findRequiredViewAsType(source, R.id.ck_close, "field 'ck_close'", ImageView.class);
        target.ck_open = Utils.findRequiredViewAsType(source, R.id.ck_open, "field 'ck_open'", ImageView.class);
    }

    @Override
    public void unbind() {
        InfraredSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a second unbind throw instead of repeating.
        this.target = null;

        target.rl_automatic = null;
        target.rl_close = null;
        target.rl_open = null;
        target.ck_automatic = null;
        target.ck_close = null;
        target.ck_open = null;
    }
}
