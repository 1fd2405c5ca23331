/*
 * Looks up AddGatewaySearchActivity's four bound views by id when constructed and clears those
 * fields on unbind.
 */
package com.tuya.smart.android.demo.config.gateway;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class AddGatewaySearchActivity_ViewBinding implements Unbinder {
    private AddGatewaySearchActivity target;

    public AddGatewaySearchActivity_ViewBinding(AddGatewaySearchActivity target) {
        // Uses the activity window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public AddGatewaySearchActivity_ViewBinding(AddGatewaySearchActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a missing view or one of another type fails at bind time.
        target.imageViewSearch = Utils.findRequiredViewAsType(source, R.id.gif_waiting, "field 'imageViewSearch'", ImageView.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'search'", RelativeLayout.class);
        target.deviceList = Utils.findRequiredViewAsType(source, R.id.rl_device_list, "field 'deviceList'", RelativeLayout.class);
        target.rl_gateway_search = Utils.findRequiredViewAsType(source, R.id.rl_gateway_search, "field 'rl_gateway_search'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AddGatewaySearchActivity target = this.target;
        // A second unbind throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageViewSearch = null;
        target.search = null;
        target.deviceList = null;
        target.rl_gateway_search = null;
    }
}
