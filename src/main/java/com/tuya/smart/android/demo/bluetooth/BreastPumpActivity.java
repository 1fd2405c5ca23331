/*
 * Sets up a pager with the first pump's page and, if FamilySpHelper holds a second pump, that
 * pump's page too. It then turns off swiping, so only the device tabs change pages. homeId is a
 * static field written from the intent on every onCreate. The menu checks which pump's page is
 * showing and passes that pump's id, name and icon url, with the home, to BreastPumpInfoActivity.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaygoo.widget.RangeSeekBar;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.widget.ControlViewpger;
import com.tuya.smart.android.demo.bluetooth.fragment.BreastPump1Fragment;
import com.tuya.smart.android.demo.bluetooth.fragment.BreastPump2Fragment;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.family.FamilySpHelper;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The breast pump screen of a home with the first pump model: hosts one control page per pump
 * (BreastPump1Fragment, and BreastPump2Fragment when a second pump is stored) and switches between
 * them with the two device tabs. homeId is the home the pumps belong to (intent extra "homeId");
 * the pages read it from here.
 */
public class BreastPumpActivity extends BaseActivity {
    public static final String TAG = "BreastPumpActivity";
    /**
     * Static, so it outlives this screen and is shared by all instances; each onCreate overwrites
     * it.
     */
    public static long homeId;

    RangeSeekBar rangeSeekBar;
    RangeSeekBar suck_seekbar;
    RelativeLayout breast_pump_show;
    RelativeLayout breast_pump_connect;
    RelativeLayout breast_dev1;
    RelativeLayout breast_dev2;
    FrameLayout action_bar_layout;
    FrameLayout action_bar_two;
    ControlViewpger home_fragment_container;
    RelativeLayout scroll_breast;
    ImageView pic_log;
    ImageView back;
    ImageView menu;
    TextView device_1;
    TextView device_2;
    TextView tv_battery;
    TextView use_time_title;
    TextView use_time;
    TextView use_mode;
    TextView lactation;
    TextView breast_sucking;
    TextView suck;
    TextView massage;
    TextView connect_message;
    LinearLayout ble_state;
    LinearLayout ll_shutdown;
    LinearLayout ll_start;
    LinearLayout ll_light;
    LinearLayout ll_memory;
    TextView tv_shutdown;
    ImageView iv_start;
    TextView tv_start;
    TextView tv_memory;
    ImageView iv_light;
    ImageView iv_battery;
    View line_dev1;
    View line_dev2;

    private Unbinder unbinder;
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_breast_pump);
        unbinder = ButterKnife.bind(this);
        // Without the extra, the home id is 0.
        homeId = getIntent().getLongExtra("homeId", 0);
        fragments.add(BreastPump1Fragment.newInstance());
        // The second page exists only when a second pump is stored; otherwise its tab is hidden,
        // so no tab asks for a page that was never added.
        if (new FamilySpHelper().getBreastPumpDev2() != null) {
            fragments.add(BreastPump2Fragment.newInstance());
        } else {
            device_2.setVisibility(View.GONE);
        }
        // The adapter hosts the pages through this activity's fragment manager.
        home_fragment_container.setAdapter(new PumpPagerAdapter(getSupportFragmentManager(), fragments));
        // With swiping off, ControlViewpger also makes the tab jumps below unanimated.
        home_fragment_container.setScroll(false);
        back.setOnClickListener(v -> finish());
        device_1.setOnClickListener(v -> home_fragment_container.setCurrentItem(0));
        // When there are two pages, the last page is the second pump's. With one page this would
        // be 0, but the tab is hidden then.
        device_2.setOnClickListener(v -> home_fragment_container.setCurrentItem(fragments.size() - 1));
        // the menu opens the information (and firmware update) of the pump whose page is shown
        menu.setOnClickListener(v -> {
            FamilySpHelper helper = new FamilySpHelper();
            // Page 0 is the first pump; any other page is the second.
            DeviceBean pump = home_fragment_container.getCurrentItem() == 0 ? helper.getBreastPumpDev1() : helper.getBreastPumpDev2();
            Intent intent = new Intent(this, BreastPumpInfoActivity.class);
            intent.putExtra(BreastPumpInfoActivity.DEV_ID, pump.getDevId());
            intent.putExtra("homeId", homeId);
            // Name and icon url are looked up by the pump's id rather than read from the
            // DeviceBean.
            intent.putExtra("devName", helper.getCurrentDevName(pump.getDevId()));
            intent.putExtra("devUrl", helper.getCurrentDevIconUrl(pump.getDevId()));
            startActivity(intent);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate, if binding was reached.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /** One page per pump. */
    static class PumpPagerAdapter extends FragmentPagerAdapter {
        /**
         * This is the activity's own list, held by reference, so pages added to it later show only
         * after the adapter is notified.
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
