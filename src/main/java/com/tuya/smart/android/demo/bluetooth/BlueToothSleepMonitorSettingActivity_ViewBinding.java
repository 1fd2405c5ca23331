/*
 * Butter Knife binding for BlueToothSleepMonitorSettingActivity. The constructor looks up each
 * annotated view under the given root, casts it to its declared type, stores it in the activity's
 * fields and then attaches one click handler. unbind clears the target, every field and the
 * listener, and may be called only once. The field list in the constructor and the one in unbind
 * must stay in step, or a view reference would outlive the unbind.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class BlueToothSleepMonitorSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; null marks the binding as already
     * cleared.
     */
    private BlueToothSleepMonitorSettingActivity target;

    /**
     * The only clickable view, kept so unbind can detach its listener.
     */
    private View llDeviceMsgView;

    /**
     * Uses the activity window's decor view as the search root, so every id must be present in the
     * activity's content.
     */
    public BlueToothSleepMonitorSettingActivity_ViewBinding(BlueToothSleepMonitorSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BlueToothSleepMonitorSettingActivity_ViewBinding(final BlueToothSleepMonitorSettingActivity target,
                                                            View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of a type other than the one named,
        // throws at bind time with the quoted field description in the message.
        target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
        target.sleep_setting_scroll_view = Utils.findRequiredViewAsType(source, R.id.sleep_setting_scroll_view, "field 'sleep_setting_scroll_view'", ScrollView.class);
        target.ll_respiratory_alarm_time = Utils.findRequiredViewAsType(source, R.id.ll_respiratory_alarm_time, "field 'll_respiratory_alarm_time'", LinearLayout.class);
        // The Switch fields are only bound here; this binding attaches no listener to any of them.
        target.respiratory_alarm_switch = Utils.findRequiredViewAsType(source, R.id.respiratory_alarm_switch, "field 'respiratory_alarm_switch'", Switch.class);
        target.main_switch = Utils.findRequiredViewAsType(source, R.id.main_switch, "field 'main_switch'", Switch.class);
        target.respiratory_alarm = Utils.findRequiredViewAsType(source, R.id.respiratory_alarm, "field 'respiratory_alarm'", RelativeLayout.class);
        target.tv_respiratory_alarm_time = Utils.findRequiredViewAsType(source, R.id.tv_respiratory_alarm_time, "field 'tv_respiratory_alarm_time'", TextView.class);
        target.ll_respiratory_alarm_interval = Utils.findRequiredViewAsType(source, R.id.ll_respiratory_alarm_interval, "field 'll_respiratory_alarm_interval'", LinearLayout.class);
        target.tv_respiratory_alarm_interval = Utils.findRequiredViewAsType(source, R.id.tv_respiratory_alarm_interval, "field 'tv_respiratory_alarm_interval'", TextView.class);
        target.sleep_alarm_switch = Utils.findRequiredViewAsType(source, R.id.sleep_alarm_switch, "field 'sleep_alarm_switch'", Switch.class);
        target.ll_sleep_alarm_interval = Utils.findRequiredViewAsType(source, R.id.ll_sleep_alarm_interval, "field 'll_sleep_alarm_interval'", LinearLayout.class);
        target.tv_sleep_alarm_interval = Utils.findRequiredViewAsType(source, R.id.tv_sleep_alarm_interval, "field 'tv_sleep_alarm_interval'", TextView.class);
        target.ll_temperature_alarm = Utils.findRequiredViewAsType(source, R.id.ll_temperature_alarm, "field 'll_temperature_alarm'", LinearLayout.class);
        target.temperature_alarm_switch = Utils.findRequiredViewAsType(source, R.id.temperature_alarm_switch, "field 'temperature_alarm_switch'", Switch.class);
        target.tv_temperature_alarm = Utils.findRequiredViewAsType(source, R.id.tv_temperature_alarm, "field 'tv_temperature_alarm'", TextView.class);
        target.ll_temperature_alarm_interval = Utils.findRequiredViewAsType(source, R.id.ll_temperature_alarm_interval, "field 'll_temperature_alarm_interval'", LinearLayout.class);
        target.tv_temperature_alarm_interval = Utils.findRequiredViewAsType(source, R.id.tv_temperature_alarm_interval, "field 'tv_temperature_alarm_interval'", TextView.class);
        target.ll_cool_alarm = Utils.findRequiredViewAsType(source, R.id.ll_cool_alarm, "field 'll_cool_alarm'", LinearLayout.class);
        target.cool_alarm_switch = Utils.findRequiredViewAsType(source, R.id.cool_alarm_switch, "field 'cool_alarm_switch'", Switch.class);
        target.tv_cool_alarm = Utils.findRequiredViewAsType(source, R.id.tv_cool_alarm, "field 'tv_cool_alarm'", TextView.class);
        target.ll_cool_alarm_interval = Utils.findRequiredViewAsType(source, R.id.ll_cool_alarm_interval, "field 'll_cool_alarm_interval'", LinearLayout.class);
        target.tv_cool_alarm_interval = Utils.findRequiredViewAsType(source, R.id.tv_cool_alarm_interval, "field 'tv_cool_alarm_interval'", TextView.class);
        target.ll_all_switch = Utils.findRequiredViewAsType(source, R.id.ll_all_switch, "field 'll_all_switch'", LinearLayout.class);
        // ll_device_msg has no field in the activity; it is found only to route clicks to
        // onClickDeviceInfo.
        View view = Utils.findRequiredView(source, R.id.ll_device_msg, "method 'onClickDeviceInfo'");
        llDeviceMsgView = view;
        // Debouncing drops repeated clicks until the main thread's next pass, so a double tap
        // calls onClickDeviceInfo once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeviceInfo();
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local first so the fields can still be cleared after this.target is
        // set to null.
        BlueToothSleepMonitorSettingActivity target = this.target;
        // Calling unbind twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the activity's references to views; any later access to them
        // from the activity sees null.
        target.tv_device_name = null;
        target.sleep_setting_scroll_view = null;
        target.ll_respiratory_alarm_time = null;
        target.respiratory_alarm_switch = null;
        target.main_switch = null;
        target.respiratory_alarm = null;
        target.tv_respiratory_alarm_time = null;
        target.ll_respiratory_alarm_interval = null;
        target.tv_respiratory_alarm_interval = null;
        target.sleep_alarm_switch = null;
        target.ll_sleep_alarm_interval = null;
        target.tv_sleep_alarm_interval = null;
        target.ll_temperature_alarm = null;
        target.temperature_alarm_switch = null;
        target.tv_temperature_alarm = null;
        target.ll_temperature_alarm_interval = null;
        target.tv_temperature_alarm_interval = null;
        target.ll_cool_alarm = null;
        target.cool_alarm_switch = null;
        target.tv_cool_alarm = null;
        target.ll_cool_alarm_interval = null;
        target.tv_cool_alarm_interval = null;
        target.ll_all_switch = null;

        // Detaching the listener before dropping the reference stops a later click from calling
        // into the activity.
        llDeviceMsgView.setOnClickListener(null);
        llDeviceMsgView = null;
    }
}
