/*
 * Binds the views of a device settings layout to fields of LRDS106SettingActivity and sends twelve
 * row clicks to its handler methods. unbind undoes this binding. The constructor finds each view
 * under a root view and casts it to the field's type. For rows that react to clicks, it keeps the
 * view in a private field and attaches a debouncing listener that calls one target method. unbind
 * clears the target, then the fields, then the listeners, and may run only once per binding.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class LRDS106SettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the bound views. A null value marks the binding as already cleared.
     */
    private LRDS106SettingActivity target;

    /**
     * One entry per clickable row, holding the view whose listener unbind must remove. Two of
     * these rows, basic settings and device info, have no field on the target, so this class holds
     * their only reference.
     */
    private View view2131231182;
    private View view2131231172;
    private View view2131231174;
    private View view2131231204;
    private View view2131231230;
    private View view2131231210;
    private View view2131231190;
    private View view2131231191;
    private View view2131230894;
    private View view2131230893;
    private View view2131230892;
    private View view2131231094;

    /**
     * Looks views up under the window's decor view, so the activity must have set its content view
     * first. Otherwise the required lookups throw.
     */
    public LRDS106SettingActivity_ViewBinding(LRDS106SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A missing id or a view of the wrong type throws immediately. The quoted description names
     * the field and method, so the error message identifies which binding failed.
     */
    public LRDS106SettingActivity_ViewBinding(final LRDS106SettingActivity target, View source) {
        this.target = target;

        // Reused for each clickable row: it is found, cast into the target field where one exists,
        // saved for unbind, and then given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.rl_update, "field 'rl_update' and method 'onClickUpdateInfo'");
        target.rl_update = Utils.castView(view, R.id.rl_update, "field 'rl_update'", RelativeLayout.class);
        view2131231182 = view;
        // A debouncing listener drops repeat clicks until the main thread re-enables clicking, so
        // a fast double tap on a row calls the handler once. Each listener captures the final
        // target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUpdateInfo();
            }
        });
        target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_reset, "field 'rl_reset' and method 'onClickReset'");
        target.rl_reset = Utils.castView(view, R.id.rl_reset, "field 'rl_reset'", RelativeLayout.class);
        view2131231172 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReset();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_restart, "field 'rl_restart' and method 'onClickRestart'");
        target.rl_restart = Utils.castView(view, R.id.rl_restart, "field 'rl_restart'", RelativeLayout.class);
        view2131231174 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRestart();
            }
        });
        // Bound only as a field, with no click handler. The activity can reach this row, but
        // tapping it does nothing through this binding.
        target.rl_update_count = Utils.findRequiredViewAsType(source, R.id.rl_update_count, "field 'rl_update_count'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_advanced_set, "field 'rl_advanced_set' and method 'onClickAdvancedSetting'");
        target.rl_advanced_set = Utils.castView(view, R.id.rl_advanced_set, "field 'rl_advanced_set'", RelativeLayout.class);
        view2131231204 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAdvancedSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_ipc_storage_set, "field 'rl_ipc_storage_set' and method 'onClickStorageSetting'");
        // The storage, question, service, share and custom-voice rows are cast to LinearLayout,
        // while update, reset, restart, advanced and remove rows are RelativeLayout. The cast must
        // match the layout, or castView throws.
        target.rl_ipc_storage_set = Utils.castView(view, R.id.rl_ipc_storage_set, "field 'rl_ipc_storage_set'", LinearLayout.class);
        view2131231230 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStorageSetting();
            }
        });
        // Bound as a plain View, so any view type is accepted for this field.
        target.line_advanced = Utils.findRequiredView(source, R.id.line_advanced, "field 'line_advanced'");
        view = Utils.findRequiredView(source, R.id.rl_question, "field 'rl_question' and method 'onClickFAQ'");
        target.rl_question = Utils.castView(view, R.id.rl_question, "field 'rl_question'", LinearLayout.class);
        view2131231210 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFAQ();
            }
        });
        // Text fields bound without listeners, for the activity to set or read.
        target.tv_update_count = Utils.findRequiredViewAsType(source, R.id.tv_update_count, "field 'tv_update_count'", TextView.class);
        target.family_info_remove = Utils.findRequiredViewAsType(source, R.id.family_info_remove, "field 'family_info_remove'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_remove_dev, "field 'rl_remove_dev' and method 'onClickRemoveDev'");
        target.rl_remove_dev = Utils.castView(view, R.id.rl_remove_dev, "field 'rl_remove_dev'", RelativeLayout.class);
        view2131231190 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRemoveDev();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_service_set, "field 'rl_service_set' and method 'onClickValueService'");
        target.rl_service_set = Utils.castView(view, R.id.rl_service_set, "field 'rl_service_set'", LinearLayout.class);
        view2131231191 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickValueService();
            }
        });
        target.rl_other = Utils.findRequiredViewAsType(source, R.id.rl_other, "field 'rl_other'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_ipc_share_device, "field 'll_ipc_share_device' and method 'onClickSharedDevice'");
        target.ll_ipc_share_device = Utils.castView(view, R.id.ll_ipc_share_device, "field 'll_ipc_share_device'", LinearLayout.class);
        view2131230894 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSharedDevice();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ipc_custom_voice, "field 'll_ipc_custom_voice' and method 'onClickCustomVoice'");
        target.ll_ipc_custom_voice = Utils.castView(view, R.id.ll_ipc_custom_voice, "field 'll_ipc_custom_voice'", LinearLayout.class);
        view2131230893 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCustomVoice();
            }
        });
        // Only the handler method is bound for this row and the device-info row below. They have
        // no target field, and their views are reachable only through the private fields here.
        view = Utils.findRequiredView(source, R.id.ll_basic_set_func, "method 'onClickBasicSetting'");
        view2131230892 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBasicSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_device_msg, "method 'onClickDeviceInfo'");
        view2131231094 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDeviceInfo();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and then cleared before teardown. A second call
        // therefore finds null and throws instead of repeating the cleanup.
        LRDS106SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Nulls every view field on the activity, so it stops holding views after unbind. Views
        // without a target field are not listed here.
        target.rl_update = null;
        target.tv_device_name = null;
        target.rl_reset = null;
        target.rl_restart = null;
        target.rl_update_count = null;
        target.rl_advanced_set = null;
        target.rl_ipc_storage_set = null;
        target.line_advanced = null;
        target.rl_question = null;
        target.tv_update_count = null;
        target.family_info_remove = null;
        target.rl_remove_dev = null;
        target.rl_service_set = null;
        target.rl_other = null;
        target.ll_ipc_share_device = null;
        target.ll_ipc_custom_voice = null;

        // Removes each click listener, covering all twelve clickable rows including the two with
        // no target field. This drops the captured target reference held by every listener.
        view2131231182.setOnClickListener(null);
        view2131231182 = null;
        view2131231172.setOnClickListener(null);
        view2131231172 = null;
        view2131231174.setOnClickListener(null);
        view2131231174 = null;
        view2131231204.setOnClickListener(null);
        view2131231204 = null;
        view2131231230.setOnClickListener(null);
        view2131231230 = null;
        view2131231210.setOnClickListener(null);
        view2131231210 = null;
        view2131231190.setOnClickListener(null);
        view2131231190 = null;
        view2131231191.setOnClickListener(null);
        view2131231191 = null;
        view2131230894.setOnClickListener(null);
        view2131230894 = null;
        view2131230893.setOnClickListener(null);
        view2131230893 = null;
        view2131230892.setOnClickListener(null);
        view2131230892 = null;
        view2131231094.setOnClickListener(null);
        view2131231094 = null;
    }
}
