/*
 * Shows four switches, each backed by a boolean preference that defaults to on, and writes every
 * toggle straight back to the preferences. The master switch also shows or hides the block of
 * kinds. One row opens the do-not-disturb screen by class name, and another opens the alarm screen
 * in "add" mode. The view fields come from ButterKnife.bind in onCreate, so bind and showTypes
 * must run after it, and they are released in onDestroy.
 */
package com.tuya.smart.android.demo.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.alarmclock.activity.AddAlarmClockActivity;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

/**
 * The notification settings: notifications on or off, and which kinds (alarms, home messages,
 * notices) while they are on; the do-not-disturb period opens AddTimeActivity. The choices are kept
 * in the app's preferences under the keys of the message screen (MessagePagerFragment.NOTIFICATION...).
 * The nursing alarms are added from here too (AddAlarmClockActivity).
 */
public class NotificationSettingActivity extends BaseActivity {
    /** Preference keys: the same values as MessagePagerFragment's NOTIFICATION constants. */
    public static final String NOTIFICATION = "notification";
    public static final String NOTIFICATION_ALARM = "notification_alarm";
    public static final String NOTIFICATION_FAMILY = "notification_family";
    public static final String NOTIFICATION_NOTICE = "notification_notice";
    /** The do-not-disturb screen, found by name. */
    static final String ADD_TIME_ACTIVITY = "com.tuya.smart.android.demo.notification.AddTimeActivity";

    /**
     * These view fields are filled by ButterKnife.bind in onCreate; they are null before that.
     */
    Switch mSwAlarm;
    Switch mSwFamily;
    Switch mSwNotice;
    Switch mSwNotification;
    RelativeLayout relative_time;
    LinearLayout linear_type;
    TextView mSwDisturb;

    /**
     * Returned by ButterKnife.bind and used once, in onDestroy.
     */
    private Unbinder mBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_notification_setting);
        mBind = ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.notification_setting);
        // bind sets the checked state before it attaches its listener, so restoring these four
        // states stores nothing and does not toggle the kinds block.
        bind(mSwNotification, NOTIFICATION);
        bind(mSwAlarm, NOTIFICATION_ALARM);
        bind(mSwFamily, NOTIFICATION_FAMILY);
        bind(mSwNotice, NOTIFICATION_NOTICE);
        // This explicit call is needed because the restore above fires no listener, so the kinds
        // block would otherwise keep its layout visibility.
        showTypes(mSwNotification.isChecked());
        relative_time.setOnClickListener(v -> {
            Intent intent = new Intent();
            // The target is named by a string with this app's package, so the class is resolved
            // only when the intent is started.
            intent.setClassName(this, ADD_TIME_ACTIVITY);
            ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
        });
        // The row's label is set in code.
        mSwDisturb.setText(R.string.not_disturb);
        findViewById(R.id.rl_nurse_alarm).setOnClickListener(v -> {
            Intent intent = new Intent(this, AddAlarmClockActivity.class);
            intent.putExtra("type", "add");
            ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
        });
    }

    /** Shows the stored choice (on when none is stored) and stores each change. */
    private void bind(Switch view, final String key) {
        // Defaulting to true means a key that was never stored shows as on.
        view.setChecked(PreferenceUtils.getBoolean(this, key, true));
        view.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
            PreferenceUtils.putBoolean(this, key, checked);
            // Only the master key changes visibility; the three kind switches only store their
            // value.
            if (NOTIFICATION.equals(key)) {
                showTypes(checked);
            }
        });
    }

    /** The kinds can be chosen only while notifications are on. */
    private void showTypes(boolean on) {
        linear_type.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the activity's own teardown.
        mBind.unbind();
    }
}
