/*
 * Looks up each of the eight views the activity needs in a source view and assigns it to the
 * matching field of a SentorSettingActivity; unbind sets those fields to null again. A lookup
 * throws when a view is absent or has another type, so the layout must contain every one of these
 * ids.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class SentorSettingActivity_ViewBinding implements Unbinder {
    private SentorSettingActivity target;

    public SentorSettingActivity_ViewBinding(SentorSettingActivity target) {
        // Uses the window's decor view as the source, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public SentorSettingActivity_ViewBinding(SentorSettingActivity target, View source) {
        this.target = target;

        // The quoted field name appears in the exception message when this lookup fails.
        target.tv_temperaturn = Utils.findRequiredViewAsType(source, R.id.tv_temperaturn, "field 'tv_temperaturn'", TextView.class);
        target.tv_humidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tv_humidity'", TextView.class);

        target.switch_th_alarm = Utils.findRequiredViewAsType(source, R.id.switch_th_alarm, "field 'switch_th_alarm'", Switch.class);
        target.switch_breathing_light = Utils.findRequiredViewAsType(source, R.id.switch_breathing_light, "field 'switch_breathing_light'", Switch.class);
        target.switch_smile_capture = Utils.findRequiredViewAsType(source, R.id.switch_smile_capture, "field 'switch_smile_capture'", Switch.class);
        target.switch_cover_face = Utils.findRequiredViewAsType(source, R.id.switch_cover_face, "field 'switch_cover_face'", Switch.class);
        target.switch_perm = Utils.findRequiredViewAsType(source, R.id.switch_perm, "field 'switch_perm'", Switch.class);

        target.ll_perm_area = Utils.findRequiredViewAsType(source, R.id.ll_perm_area, "field 'll_perm_area'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SentorSettingActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_temperaturn = null;
        target.tv_humidity = null;

        target.switch_th_alarm = null;
        target.switch_breathing_light = null;
        target.switch_smile_capture = null;
        target.switch_cover_face = null;
        target.switch_perm = null;

        target.ll_perm_area = null;
    }
}
