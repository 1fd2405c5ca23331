/*
 * Finds its views by id and records the home in its own static field and in BreastPumpActivity's.
 * It then builds the pager pages and picks the starting page before turning swiping off. The page
 * list is shared with the adapter, and the second tab jumps to its last entry.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.widget.ControlViewpger;
import com.tuya.smart.android.demo.bluetooth.fragment.NewBreastPump1Fragment;
import com.tuya.smart.android.demo.bluetooth.fragment.NewBreastPump2Fragment;
import com.tuya.smart.android.demo.family.FamilySpHelper;

import java.util.ArrayList;
import java.util.List;


/**
 * The breast pump screen of a home with the second (new) pump model: hosts one control page per pump
 * (NewBreastPump1Fragment, and NewBreastPump2Fragment when a second pump is stored) and switches between
 * them with the two device tabs; it opens on the page of the pump tapped (intent extra
 * "intent_devId"). homeId is the home the pumps belong to (intent extra "homeId"); the pages read
 * it from here and, for their pump's state, from BreastPumpActivity.homeId, which it sets too.
 */
public class NewBreastPumpActivity extends BaseActivity {
    public static final String TAG = "NewBreastPumpActivity";
    /**
     * Static and overwritten on each onCreate; it is 0 when the intent has no homeId.
     */
    public static long homeId;

    ControlViewpger home_fragment_container;
    ImageView back;
    TextView device_1;
    TextView device_2;

    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_new_breast_pump);
        home_fragment_container = findViewById(R.id.home_fragment_container);
        back = findViewById(R.id.back);
        device_1 = findViewById(R.id.device_1);
        device_2 = findViewById(R.id.device_2);
        homeId = getIntent().getLongExtra("homeId", 0);
        // the pages read their pump's state (getDPS) from the home the first model's screen keeps
        BreastPumpActivity.homeId = homeId;
        fragments.add(NewBreastPump1Fragment.newInstance());
        // Read once and reused below to choose both the page count and the starting page.
        DeviceBean second = new FamilySpHelper().getNewBreastPumpDev2();
        if (second != null) {
            fragments.add(NewBreastPump2Fragment.newInstance());
        } else {
            // Hiding the tab keeps the user from asking for a page that was never added.
            device_2.setVisibility(View.GONE);
        }
        home_fragment_container.setAdapter(new PumpPagerAdapter(getSupportFragmentManager(), fragments));
        // Opens on the second page only when a second pump exists and its id equals the tapped id;
        // a missing extra never matches. Swiping is still on here, so ControlViewpger animates
        // this move.
        if (second != null && second.getDevId().equals(getIntent().getStringExtra("intent_devId"))) {
            home_fragment_container.setCurrentItem(1);
        }
        // From here on, the tabs switch pages without animation and drags are ignored.
        home_fragment_container.setScroll(false);
        back.setOnClickListener(v -> finish());
        device_1.setOnClickListener(v -> home_fragment_container.setCurrentItem(0));
        // With two pages this is 1. With one page it would be 0, but this tab is hidden then.
        device_2.setOnClickListener(v -> home_fragment_container.setCurrentItem(fragments.size() - 1));
    }

    /** One page per pump. */
    static class PumpPagerAdapter extends FragmentPagerAdapter {
        /**
         * The activity's list itself, not a copy.
         */
        private final List<Fragment> pages;

        PumpPagerAdapter(FragmentManager fm, List<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }
    }
}
