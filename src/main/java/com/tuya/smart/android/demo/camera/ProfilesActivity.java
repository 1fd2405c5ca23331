/*
 * Lists three work-mode rows and shows a "using" tag beside the one that matches the camera's
 * current mode; tapping a row opens that mode's settings screen. onCreate builds one dp helper for
 * the device from the "devId" extra and wires the rows. onResume re-reads the current mode every
 * time the screen comes to the front, so the tag is refreshed after returning from the settings
 * screen. onDestroy releases the helper.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;

/**
 * The camera's work modes (LRDS106SettingActivity's advanced settings): sleep ("0"), play ("1")
 * and room ("2"), the one the camera works in (dp ipc_work_mode) marked. A mode opens its settings
 * (ProfilesSettingActivity) with the extras this screen got, its type and whether it is in use.
 */
public class ProfilesActivity extends BaseActivity {

    /**
     * MODES, ROWS and USING are parallel: index i of each refers to the same mode. Both loops run
     * to MODES.length, so a new mode needs an entry in all three arrays at the same index, or the
     * loops throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] MODES = {"0", "1", "2"};
    private static final int[] ROWS = {R.id.rl_mode_sleep, R.id.rl_mode_play, R.id.rl_mode_room};
    private static final int[] USING = {R.id.tv_mode_sleep_using, R.id.tv_mode_play_using, R.id.tv_mode_room_using};

    private IThingIPCDpHelper dpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_profiles);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ipc_remind_set);
        // One helper serves the whole life of the screen and is released in onDestroy; currentMode
        // and onDestroy both allow it to be null.
        dpHelper = ThingIPCSdk.createIPCDpHelper(getIntent().getStringExtra("devId"));
        for (int i = 0; i < MODES.length; i++) {
            // Copied into a final local so each lambda captures its own value; the second row
            // captures "1".
            final String mode = MODES[i];
            findViewById(ROWS[i]).setOnClickListener(v -> open(mode));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read once, so all three rows compare against the same value. When it is null no mode
        // equals it, and every tag is hidden.
        String current = currentMode();
        for (int i = 0; i < MODES.length; i++) {
            ((TextView) findViewById(USING[i])).setVisibility(MODES[i].equals(current) ? View.VISIBLE : View.GONE);
        }
    }

    /** The mode the camera works in, or null when unknown. */
    String currentMode() {
        // Null comes back when there is no helper or no value; anything else is turned into its
        // string form to compare with MODES.
        Object mode = dpHelper == null ? null : dpHelper.getCurrentValue(ProfilesSettingActivity.DP_PROFILE, String.class);
        return mode == null ? null : String.valueOf(mode);
    }

    private void open(String mode) {
        Intent intent = new Intent(this, ProfilesSettingActivity.class);
        // Passes on every extra this screen got, devId included, so the settings screen works on
        // the same device. getExtras returns null when the screen was started without extras,
        // hence the check.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("intent_mode_type", mode);
        // Worked out at tap time and not cached: if the camera reports "2" and the room row is
        // tapped, this is true.
        intent.putExtra("intent_is_using", mode.equals(currentMode()));
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dpHelper != null) {
            dpHelper.onDestroy();
        }
    }
}
