/*
 * Connects AdvancedSettingActivity's layout to its fields and click handlers. For each of eight
 * rows it finds the required view, assigns four of them to the activity's fields after a type
 * check, and attaches a debouncing listener that calls the matching handler. Every bound view is
 * also kept here so that unbind can detach its listener. unbind works only once; a second call
 * throws.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class AdvancedSettingActivity_ViewBinding implements Unbinder {
    private AdvancedSettingActivity target;

    private View cruiseSetView;
    private View sensorSetView;
    private View shareDeviceView;
    private View customVoiceView;

    private View remindSetView;

    private View storageSetView;

    private View floodlightView;

    private View sleepView;

    /**
     * Binds against the window's decor view, so it must be constructed after setContentView has
     * inflated the layout.
     */
    public AdvancedSettingActivity_ViewBinding(AdvancedSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AdvancedSettingActivity_ViewBinding(final AdvancedSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout, and the description
        // string is used in that error message.
        view = Utils.findRequiredView(source, R.id.ll_ipc_cruise_set, "field 'll_ipc_cruise_set' and method 'onClickCruise'");
        // castView checks that the found view is a RelativeLayout, which matches the field's
        // declared type.
        target.ll_ipc_cruise_set = Utils.castView(view, R.id.ll_ipc_cruise_set, "field 'll_ipc_cruise_set'", RelativeLayout.class);
        cruiseSetView = view;
        // ButterKnife's debouncing listener blocks further clicks on debounced views until the
        // main thread re-enables them, so a quick double tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCruise();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ipc_sensor_set, "field 'll_ipc_sensor_set' and method 'onClickSensorSet'");
        target.ll_ipc_sensor_set = Utils.castView(view, R.id.ll_ipc_sensor_set, "field 'll_ipc_sensor_set'", RelativeLayout.class);
        sensorSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSensorSet();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_ipc_share_device, "field 'll_ipc_share_device' and method 'onClickSharedDevice'");
        target.ll_ipc_share_device = Utils.castView(view, R.id.ll_ipc_share_device, "field 'll_ipc_share_device'", LinearLayout.class);
        shareDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSharedDevice();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ipc_custom_voice, "field 'll_ipc_custom_voice' and method 'onClickCustomVoice'");
        target.ll_ipc_custom_voice = Utils.castView(view, R.id.ll_ipc_custom_voice, "field 'll_ipc_custom_voice'", LinearLayout.class);
        customVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCustomVoice();
            }
        });


        // This row and the ones below have no activity field, so only the listener is set and the
        // view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.rl_ipc_remind_set, "method 'onClickDetectionAlarm'");
        remindSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDetectionAlarm();
            }
        });


        view = Utils.findRequiredView(source, R.id.rl_ipc_storage_set, "method 'onClickStorageSetting'");
        storageSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStorageSetting();
            }
        });


        // 补光灯
        view = Utils.findRequiredView(source, R.id.ll_flootlight_ipc, "method 'onClickFloodlight'");
        floodlightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClickFloodlight();
            }
        });


        view = Utils.findRequiredView(source, R.id.ll_ipc_sleep, "method 'onClickSleepCount'");
        sleepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSleepCount();
            }
        });
    }

    @Override
    public void unbind() {
        AdvancedSettingActivity target = this.target;
        // A second unbind finds target already cleared and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields stops it from holding views after unbinding.
        target.ll_ipc_cruise_set = null;
        target.ll_ipc_sensor_set = null;
        target.ll_ipc_share_device = null;
        target.ll_ipc_custom_voice = null;
        // Each listener captures target, so it is removed before the view reference is dropped.
        cruiseSetView.setOnClickListener(null);
        cruiseSetView = null;
        sensorSetView.setOnClickListener(null);
        sensorSetView = null;
        shareDeviceView.setOnClickListener(null);
        shareDeviceView = null;
        customVoiceView.setOnClickListener(null);
        customVoiceView = null;


        remindSetView.setOnClickListener(null);
        remindSetView = null;


        storageSetView.setOnClickListener(null);
        storageSetView = null;


        floodlightView.setOnClickListener(null);
        floodlightView = null;
        sleepView.setOnClickListener(null);
        sleepView = null;


    }
}
