/*
 * Screen that hosts two record pages, day data and total data, in a pager with setScroll(false).
 * onCreate reads a home id and a device type from the intent into static fields and binds the
 * views before building the pager. It then registers two bus subscriptions: one moves the pager to
 * the page named by an event, the other shows or hides a loading dialog. The view binding is
 * released in onDestroy.
 */
package com.tuya.smart.android.demo.record.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.widget.ControlViewpger;
import com.tuya.smart.android.demo.record.event.RecordItemSelectEvent;
import com.tuya.smart.android.demo.record.event.ShowLoadingEvent;
import com.tuya.smart.android.demo.record.fragment.DayDataFragment;
import com.tuya.smart.android.demo.record.fragment.TotalDataFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity {

    private List<Fragment> fragments = new ArrayList<>();
    private Unbinder mBind;
    @BindView(R.id.viewpager)
    ControlViewpger viewpager;
    /**
     * Static, so the values from the most recent onCreate are shared by every instance and
     * overwritten each time the screen is created.
     */
    public static long homeId;
    public static String mDeviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_record);
        // Must follow setContentView so that viewpager is found and set before initView uses it.
        mBind = ButterKnife.bind(this);
        // The home id defaults to 0 when the extra is absent; the device type is null when absent.
        homeId = getIntent().getLongExtra("homeId", 0);
        mDeviceType = getIntent().getStringExtra("deviceType");
        initView();
    }

    private void initView() {
        // Page index 0 is the day data page and index 1 is the total data page; the item numbers
        // in RecordItemSelectEvent select among these.
        fragments.add(DayDataFragment.newInstance());
        fragments.add(TotalDataFragment.newInstance());
        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"", ""});
        viewpager.setAdapter(adapter);
        viewpager.setScroll(false);
        //切换到事件指定的页面
        registerRxBus(RecordItemSelectEvent.class, new Consumer<RecordItemSelectEvent>() {
            @Override
            public void accept(RecordItemSelectEvent eventMsg) throws Exception {
                // Defers the page switch to a later message on this Handler's looper instead of
                // switching inside the bus callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        viewpager.setCurrentItem(eventMsg.getItem());
                    }
                });
            }
        });
        //显示或隐藏加载框
        registerRxBus(ShowLoadingEvent.class, new Consumer<ShowLoadingEvent>() {
            @Override
            public void accept(ShowLoadingEvent event) throws Exception {
                // Type 0 shows the loading dialog; any other value hides it.
                if (event.getType() == 0) {
                    showLoading();
                } else {
                    hideLoading();
                }
            }
        });
    }

    public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList = null;

        /**
         * This constructor leaves titles null, so getPageTitle returns null for every page.
         */
        public TitleFragmentPagerAdapter(FragmentManager fragmentPagerAdapter, ArrayList<Fragment> mFragmentList) {
            super(fragmentPagerAdapter);
            this.mFragmentList = mFragmentList;
        }

        public TitleFragmentPagerAdapter(FragmentManager fragmentPagerAdapter, List<Fragment> mFragmentList, String[] titlesArray) {
            super(fragmentPagerAdapter);
            this.mFragmentList = mFragmentList;
            this.titles = titlesArray;
        }

        private String[] titles;

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the end falls back to the first page; an empty list would throw
            // here.
            return position < mFragmentList.size() ? mFragmentList.get(position) : mFragmentList.get(0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (titles != null && titles.length > 0) {
                // Here both titles are empty strings, so the pages show no title text.
                return titles[position];
            }
            return null;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bound viewpager field; the binding throws if unbind runs a second time.
        mBind.unbind();
    }
}
