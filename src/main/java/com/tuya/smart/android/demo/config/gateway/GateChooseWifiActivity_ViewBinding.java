/*
 * Looks up GateChooseWifiActivity's three views by id and wires the password toggle, the next
 * button and the change-network link to changePWDShow, gotoSearch and changeWIFI. unbind clears
 * the view fields and removes all three click listeners.
 */
package com.tuya.smart.android.demo.config.gateway;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class GateChooseWifiActivity_ViewBinding implements Unbinder {
    private GateChooseWifiActivity target;

    /**
     * Each view with a click listener is kept so that unbind can remove its listener.
     */
    private View view7f0a0224;

    private View view7f0a00c8;

    private View view7f0a0160;

    public GateChooseWifiActivity_ViewBinding(GateChooseWifiActivity target) {
        // Uses the activity window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public GateChooseWifiActivity_ViewBinding(GateChooseWifiActivity target, View source) {
        this.target = target;

        target.tv_network = Utils.findRequiredViewAsType(source, R.id.tv_network, "field 'tv_network'", TextView.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        View view;
        // One view serves both as the bound field and as the password-toggle click target.
        view = Utils.findRequiredView(source, R.id.ec_password_switch, "field 'ec_password_switch' and method 'changePWDShow'");
        target.ec_password_switch = Utils.castView(view, R.id.ec_password_switch, "field 'ec_password_switch'", ImageButton.class);
        view7f0a0224 = view;
        // A debouncing listener drops a further click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePWDShow();
            }
        });
        // The next button has no field in the activity; only its click is bound, to gotoSearch.
        view = Utils.findRequiredView(source, R.id.bt_add_device_next, "method 'gotoSearch'");
        view7f0a00c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.change_internet, "method 'changeWIFI'");
        view7f0a0160 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeWIFI();
            }
        });
    }

    @Override
    public void unbind() {
        GateChooseWifiActivity target = this.target;
        // A second unbind throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_network = null;
        target.et_password = null;
        target.ec_password_switch = null;

        // Removing the listeners stops the views from holding references back to the released
        // activity.
        view7f0a0224.setOnClickListener(null);
        view7f0a0224 = null;
        view7f0a00c8.setOnClickListener(null);
        view7f0a00c8 = null;
        view7f0a0160.setOnClickListener(null);
        view7f0a0160 = null;
    }
}
