/*
 * Butter Knife binding for BlueToothSleepMonitorDeviceInfoActivity. The constructor finds each
 * annotated view under the given root, assigns it to the activity's fields and wires the two click
 * targets; unbind reverses all of this. ButterKnife.bind in the activity's onCreate creates it
 * with the window's decor view as root.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class BlueToothSleepMonitorDeviceInfoActivity_ViewBinding implements Unbinder {
    private BlueToothSleepMonitorDeviceInfoActivity target;

    /**
     * Kept so unbind can remove the listeners, since the local view variable is reused for both
     * clickable views.
     */
    private View llDeviceNameView;
    private View rlUpdateView;

    public BlueToothSleepMonitorDeviceInfoActivity_ViewBinding(BlueToothSleepMonitorDeviceInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BlueToothSleepMonitorDeviceInfoActivity_ViewBinding(final BlueToothSleepMonitorDeviceInfoActivity target,
                                                               View source) {
        this.target = target;

        target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
        target.iv_ipc_pic = Utils.findRequiredViewAsType(source, R.id.iv_ipc_pic, "field 'iv_ipc_pic'", ImageView.class);
        target.ll_device_icon = Utils.findRequiredViewAsType(source, R.id.ll_device_icon, "field 'll_device_icon'", LinearLayout.class);
        // Every lookup is required, so a missing id in the layout fails at bind time;
        // ll_device_name serves both as a field and as the click target for updateName.
        View view = Utils.findRequiredView(source, R.id.ll_device_name, "field 'll_device_name' and method 'updateName'");
        target.ll_device_name = Utils.castView(view, R.id.ll_device_name, "field 'll_device_name'", LinearLayout.class);
        llDeviceNameView = view;
        // Debouncing listeners drop further clicks until the main thread's next pass, so a double
        // tap opens one dialog or screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.updateName();
            }
        });
        target.rl_update_count = Utils.findRequiredViewAsType(source, R.id.rl_update_count, "field 'rl_update_count'", RelativeLayout.class);
        target.tv_update_count = Utils.findRequiredViewAsType(source, R.id.tv_update_count, "field 'tv_update_count'", TextView.class);
        target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);
        // rl_update has no field; only its click is bound, to onClick.
        view = Utils.findRequiredView(source, R.id.rl_update, "method 'onClick'");
        rlUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BlueToothSleepMonitorDeviceInfoActivity target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_device_name = null;
        target.iv_ipc_pic = null;
        target.ll_device_icon = null;
        target.ll_device_name = null;
        target.rl_update_count = null;
        target.tv_update_count = null;
        target.tv_device_id = null;

        llDeviceNameView.setOnClickListener(null);
        llDeviceNameView = null;
        rlUpdateView.setOnClickListener(null);
        rlUpdateView = null;
    }
}
