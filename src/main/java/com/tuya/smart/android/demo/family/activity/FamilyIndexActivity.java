/*
 * Menu screen whose two rows open the room and member screens for the home that is current when
 * the row is clicked. Each click handler reads the home id from FamilyManager itself, not once in
 * onCreate, and onResume refreshes the name, so a home changed on another screen shows up when
 * this one comes back.
 */
package com.tuya.smart.android.demo.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.family.FamilyManager;

/**
 * Home management from the personal centre: the current home's name, and the way to its rooms
 * (RoomManageActivity) and to its members (MemberManageActivity).
 */
public class FamilyIndexActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_index);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_manage);
        findViewById(R.id.rl_room_manage).setOnClickListener(v -> {
            Intent intent = new Intent(this, RoomManageActivity.class);
            // The room screen takes its id under the plain "homeid" key, while the member screen
            // below uses its own KEY_HOME_ID constant; both get 0 when no home is chosen.
            intent.putExtra("homeid", FamilyManager.getInstance().getCurrentHomeId());
            ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
        });
        findViewById(R.id.rl_member_manage).setOnClickListener(v -> {
            Intent intent = new Intent(this, MemberManageActivity.class);
            intent.putExtra(MemberManageActivity.KEY_HOME_ID, FamilyManager.getInstance().getCurrentHomeId());
            ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getCurrentHome never returns null, but the name of its empty placeholder can be null, so
        // it falls back to an empty string.
        String name = FamilyManager.getInstance().getCurrentHome().getName();
        ((TextView) findViewById(R.id.tv_family_name)).setText(name == null ? "" : name);
    }
}
