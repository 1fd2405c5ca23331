/*
 * Shows device recordings in two swipeable pages, SD-card playback first and cloud video second,
 * with two tab labels kept in step with the pager. onCreate reads p2pType, devId and isOnline from
 * the launching intent and passes them into both fragments' constructors along with the toolbar
 * view. The setup order matters: initView sets the layout and finds the views, initTab builds the
 * fragments and adapter from them, and initViewPager attaches the page listener. Tapping a tab
 * label and swiping both end in onItem, and each page selection tells both fragments whether they
 * are now the visible one.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.camera.fragment.CloudVideoFragment;
import com.tuya.smart.android.demo.camera.fragment.PlaySdcardFragment;

import java.util.ArrayList;
import java.util.List;

public class CameraReplayActivity extends BaseActivity {
    private static final String TAG = "CameraReplayActivity";
    private String devId = "";
    private ImageView iv_left;
    private boolean isOnline;
    public PlaySdcardFragment sdcardFragment;
    public CloudVideoFragment cloudVideoFragment;
    protected TextView tv_sdcard;
    protected TextView tv_cloud;
    private AdapterFragment adapterFragment;
    List<Fragment> mFragments;
    public ViewPager mFragmentContainer;
    private RelativeLayout toolBar;
    private int p2pType;
    /**
     * Maps each tab label to its page index and the back arrow to the normal back action.
     */
    protected View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_sdcard) {
                onItem(0);
            } else if (view.getId() == R.id.tv_cloud) {
                onItem(1);
            }else if(view.getId() == R.id.iv_left){
                CameraReplayActivity.this.onBackPressed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments take constructor arguments and are rebuilt in initTab, so saved fragment
        // state is not handed to the fragment manager.
        super.onCreate(null);


        // The light-status-bar flag exists only from API 23, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // p2pType falls back to 1 when the extra is missing, isOnline to false; devId is null if
        // the caller omits it, replacing the empty default.
        p2pType = getIntent().getIntExtra("p2pType", 1);
        devId = getIntent().getStringExtra("devId");
        isOnline = getIntent().getBooleanExtra("isOnline",false);
        // initTab needs mFragmentContainer and toolBar from initView, and initViewPager's final
        // onItem(0) needs the tab labels, so these three calls cannot be reordered.
        initView();
        initTab();
        initViewPager();
    }




    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void initView() {
        setContentView(R.layout.activity_replay);
        tv_sdcard = (TextView) findViewById(R.id.tv_sdcard);
        tv_cloud = findViewById(R.id.tv_cloud);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_sdcard.setOnClickListener(mClickListener);
        tv_cloud.setOnClickListener(mClickListener);
        iv_left.setOnClickListener(mClickListener);
        mFragmentContainer = findViewById(R.id.fragment_container);
        toolBar = findViewById(R.id.toolBar);
    }

    protected void initTab() {
        // Each fragment receives the activity's toolbar view.
        sdcardFragment = new PlaySdcardFragment(isOnline,p2pType,devId,toolBar);
        cloudVideoFragment = new CloudVideoFragment(p2pType,devId,toolBar);
        mFragments = new ArrayList<>();
        mFragments.add(sdcardFragment);
        mFragments.add(cloudVideoFragment);
        // The adapter keeps this same list, so its index order sets page order: 0 is the SD card,
        // 1 is cloud.
        adapterFragment = new AdapterFragment(getSupportFragmentManager(), mFragments);
        mFragmentContainer.setAdapter(adapterFragment);
    }


    private void initViewPager() {
        // With two pages, a limit of 1 keeps both fragments alive while the other is shown.
        mFragmentContainer.setOffscreenPageLimit(1);
        mFragmentContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Restyles the tab labels for swipes as well as taps.
                onItem(i);
                // Both fragments are notified on every change, exactly one of them with true.
                if(i==0){
                    sdcardFragment.onPageSelected(true);
                    cloudVideoFragment.onPageSelected(false);
                }else{
                    sdcardFragment.onPageSelected(false);
                    cloudVideoFragment.onPageSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Applies the page-0 tab styling once at startup.
        onItem(0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class AdapterFragment extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public AdapterFragment(FragmentManager fm, List<Fragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instance that initTab built.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }

    /**
     * The chosen tab gets size 12, black text and the selection background; the other gets size
     * 11, white text and none. For example, onItem(1) highlights tv_cloud, dims tv_sdcard and
     * moves the pager to page 1 with animation. Positions other than 0 and 1 change nothing.
     */
    public void onItem(int position) {
        switch (position) {
            case 0:
                // Any exception here is caught and ignored, so a failure partway through skips the
                // remaining styling and page change for that call.
                try {
                    tv_sdcard.setTextSize(12);
                    tv_sdcard.setTextColor(getColor(R.color.black));
                    tv_sdcard.setBackground(getDrawable(R.drawable.bg_replay_type_select));
                    tv_cloud.setTextSize(11);
                    tv_cloud.setTextColor(getColor(R.color.white));
                    tv_cloud.setBackground(null);
                    mFragmentContainer.setCurrentItem(position, true);
                } catch (Exception e) {

                }
                break;
            case 1:
                try {
                    tv_cloud.setTextSize(12);
                    tv_cloud.setTextColor(getColor(R.color.black));
                    tv_cloud.setBackground(getDrawable(R.drawable.bg_replay_type_select));
                    tv_sdcard.setTextSize(11);
                    tv_sdcard.setTextColor(getColor(R.color.white));
                    tv_sdcard.setBackground(null);
                    // The page change runs last, after both labels have been restyled.
                    mFragmentContainer.setCurrentItem(position, true);
                } catch (Exception e) {

                }
                break;
        }
    }
}
