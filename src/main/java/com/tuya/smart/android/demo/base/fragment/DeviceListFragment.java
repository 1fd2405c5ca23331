/*
 * Shows the current home's devices as swipeable pages, one per room, under a scrolling tab strip,
 * and sends add-device taps to a presenter that is handed this fragment as its view. Reloads are
 * requested from the presenter on view creation, on every resume, on reconnect after a failed
 * load, on home-change callbacks from the home SDK and on bus events for unbinding or adding a
 * family. When updateRoomData receives a home, it rebuilds the shared room list, swaps the
 * backgrounds and then recreates the tabs and the room pages from that list. Room list, home, role
 * and load flag are static, so they are shared by every instance.
 */
package com.tuya.smart.android.demo.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.adapter.NewsFragmentPagerAdapter;
import com.tuya.smart.android.demo.base.event.HomePageShowEvent;
import com.tuya.smart.android.demo.base.event.NewFamilyAddEvent;
import com.tuya.smart.android.demo.base.event.UnbindDeviceEvent;
import com.tuya.smart.android.demo.base.presenter.DeviceListFragmentPresenter;
import com.tuya.smart.android.demo.base.utils.AnimationUtil;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.view.IDeviceListFragmentView;
import com.tuya.smart.android.demo.device.CommonDeviceAdapter;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.family.event.EventCurrentHomeChange;
import com.tuya.smart.android.demo.family.event.EventCurrentRoom;
import com.tuya.smart.android.demo.family.view.SwitchFamilyText;
import com.tuya.smart.android.demo.utils.BaseTools;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.view.ColumnHorizontalScrollView;
import com.tuya.smart.android.demo.utils.view.ScaleTransitionPagerTitleView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 设备列表
 */
public class DeviceListFragment extends BaseFragment implements IDeviceListFragmentView {

    public static final String TAG = "DeviceListFragment";
    /**
     * Mode code that both add-device click targets in initMenu pass to the presenter's addDevice.
     */
    private static final int QRCODE = 0;
    private static final int APMODE = 1;
    private static final String HOME_ID = "homeid";
    /**
     * Preference key for the first-run guide. It is read with a default of true, so the overlay
     * shows until the user taps tv_home_sel, which stores false.
     */
    private static final String FIRST_SIGN_IN = "isFirstSignIn";
    /**
     * Static flag read by the network receiver. A reconnect triggers a reload only while it is
     * false. Nothing in this class writes it.
     */
    public static boolean isSuccessLoad = true;
    private static volatile DeviceListFragment mDeviceListFragment;

    private DeviceListFragmentPresenter mDeviceListFragmentPresenter;
    private CommonDeviceAdapter mCommonDeviceAdapter;
    private Toolbar mtoolbar;
    private TextView mNetWorkTip;
    private View mRlView;
    private ActionMenuView mAcitionMenuView;
    private NetWorkChangReceiver netWorkChangReceiver;
    private View mContentView;

    private RelativeLayout fl_shadow_1;
    private RelativeLayout fl_shadow_2;
    private TextView tv_home_add;
    private TextView tv_home_sel;
    /**
     * Member role for the current home, set asynchronously by getRole. While it is 0, which is
     * also its value before any query returns, add-device taps only show a no-permission toast.
     */
    public static int role;
    private static final String NAME = "name";
    private static final String ID = "id";
    private LinearLayout ll_more_columns;
    private RelativeLayout rl_horizontal_scroll;
    private ViewPager room_viewpager;
    private ArrayList<Fragment> fragments;
    private ColumnHorizontalScrollView columnHorizontalScrollView;
    private NewsFragmentPagerAdapter mAdapetr;
    private static EventCurrentRoom currentRoom;
    private MagicIndicator magicIndicator;
    private boolean isRegistered = false;
    private SwitchFamilyText switchFamilyText;
    private static HomeBean myHome;
    /**
     * Source list for both the tabs and the pages. Index 0 is always the shared all-devices entry,
     * followed by rooms that hold at least one device.
     */
    private static List<RoomBean> roomBeans;
    private static RoomBean roomBean;
    /**
     * Room id given to the synthetic all-devices entry, so the first DeviceFragment receives
     * -999999 in its ID argument.
     */
    private static final long ROOM_ID = -999999L;
    private RelativeLayout rl_content;
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    private int columnSelectIndex = 0;

    /**
     * 获取实例
     */
    public static Fragment newInstance() {
        // Double-checked lazy creation: the volatile field makes the instance written inside the
        // lock visible to other threads before they skip the lock. Every caller gets the same
        // fragment object until it is destroyed.
        if (mDeviceListFragment == null) {
            synchronized (DeviceListFragment.class) {
                if (mDeviceListFragment == null) {
                    mDeviceListFragment = new DeviceListFragment();
                }
            }
        }
        return mDeviceListFragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates into the toolbar's ActionMenuView rather than the passed menu, so
        // mAcitionMenuView must already be set by initMenu during onCreateView.
        inflater.inflate(R.menu.toolbar_add_device, mAcitionMenuView.getMenu());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.fragment_device_list, container, false);
        initToolbar(mContentView);
        // Must run before initMenu and the first fetch: it creates the presenter that
        // SwitchFamilyText and getDataFromServer use, and it seeds roomBeans.
        initPresenter();
        initMenu();
        initView();
        initReceiver();
        // Passes the current init flag and then clears it, so only the first fetch after the flag
        // is set sees true.
        mDeviceListFragmentPresenter.getDataFromServer(TuyaSmartApp.isInit);
        TuyaSmartApp.isInit = false;
        // Released again in onDestroy. Its callbacks may arrive while this fragment is alive but
        // has no view.
        ThingHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(listener);
        // Unbinding a device or adding a family both lead to a full reload with the current init
        // flag.
        registerRxBus(UnbindDeviceEvent.class, unbindDeviceEvent -> mDeviceListFragmentPresenter.getDataFromServer(TuyaSmartApp.isInit));
        registerRxBus(NewFamilyAddEvent.class, unbindDeviceEvent -> mDeviceListFragmentPresenter.getDataFromServer(TuyaSmartApp.isInit));
        return mContentView;
    }

    private void initReceiver() {
        netWorkChangReceiver = new NetWorkChangReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the hosting activity, so it keeps receiving broadcasts until onDestroy
        // unregisters it. isRegistered guards that unregister.
        getActivity().registerReceiver(netWorkChangReceiver, filter);
        isRegistered = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receiver and home listener live until onDestroy, while the presenter is torn down
        // earlier in onDestroyView.
        if (isRegistered) {
            getActivity().unregisterReceiver(netWorkChangReceiver);
        }
        ThingHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(listener);
        // Clears the singleton only if it still points at this object, so the next newInstance
        // builds a fresh fragment and a newer instance is never wiped.
        synchronized (DeviceListFragment.class) {
            if (mDeviceListFragment == this) {
                mDeviceListFragment = null;
            }
        }
    }

    public class NetWorkChangReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the connectivity broadcast is acted on. The two Wi-Fi actions in the filter
            // reach this method but fall through.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo ni = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Requires a connected, available Wi-Fi or mobile network. Other network types,
                // and a missing network-info extra, are ignored.
                if (ni != null
                        && NetworkInfo.State.CONNECTED == ni.getState()
                        && ni.isAvailable()
                        && (ni.getType() == ConnectivityManager.TYPE_WIFI
                        || ni.getType() == ConnectivityManager.TYPE_MOBILE)) {
                    // Reloads only after a failed load, so ordinary reconnects do not refetch.
                    if (!isSuccessLoad) {
                        //去网络拉取数据
                        mDeviceListFragmentPresenter.getDataFromServer(TuyaSmartApp.isInit);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, then clears both the info-change and init flags so later
        // fetches run with init false.
        mDeviceListFragmentPresenter.getDataFromServer(TuyaSmartApp.isInit);
        TuyaSmartApp.isInfoChange = false;
        TuyaSmartApp.isInit = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void updateRoomData(HomeBean homeBean) {
        // Uses the home FamilyManager reports as current, not necessarily the homeBean argument.
        switchFamilyText.onDeviceChange(new EventCurrentHomeChange(FamilyManager.getInstance().getCurrentHome()));
        // Must be set before setChangeView, because the tab adapter reads myHome's device count
        // for its colours.
        myHome = homeBean;
        // Asynchronous: role may still hold the previous home's value until the member query
        // answers.
        getRole();
        currentRoom = new EventCurrentRoom(homeBean.getRooms());
        // Rebuilds the list in place. The same roomBean object goes back at index 0 with its label
        // recomputed, so that label never accumulates counts.
        roomBeans.clear();
        roomBean.setName(getString(R.string.all_devices) + "(" + homeBean.getDeviceList().size() + ")");
        roomBeans.add(0, roomBean);
        // Example: a home with 5 devices and rooms A (3 devices), B (0) and C (2) yields tabs "All
        // devices(5)", A, C, because B is skipped.
        for (int i = 0; i < homeBean.getRooms().size(); i++) {
            if (homeBean.getRooms().get(i).getDeviceList().size() > 0) {
                roomBeans.add(homeBean.getRooms().get(i));
            }
        }
        // A home with devices gets the darker background and filled add icon, which matches the
        // white titles chosen in initTab.
        if (homeBean.getDeviceList().size() > 0) {
            rl_content.setBackground(getResources().getDrawable(R.drawable.home_bg_dev));
            mAcitionMenuView.setBackground(getResources().getDrawable(R.drawable.dev_add));
        } else {
            rl_content.setBackground(getResources().getDrawable(R.drawable.home_bg));
            mAcitionMenuView.setBackground(getResources().getDrawable(R.drawable.dev_add_null));
        }
        // Recreates the navigator and every page fragment from roomBeans, then the selection
        // returns to the all-devices tab.
        setChangeView();
        room_viewpager.setCurrentItem(0);
    }


    protected void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.35f);
        //实现对UI的动态更改  编写对应的适配器
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards the null case, though initPresenter always creates the list before tabs
                // are built.
                return roomBeans == null ? 0 : roomBeans.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                //设置名字
                String name = roomBeans.get(index).getName();
                // Names longer than six characters are cut. "Living Room" shows as "Living...".
                if (name.length() > 6) {
                    simplePagerTitleView.setText(name.substring(0, 6) + "...");
                } else {
                    simplePagerTitleView.setText(name);
                }
                // Title colours follow whether the home has any devices: white on the device
                // background, greys otherwise.
                if (myHome.getDeviceList().size() > 0) {
                    simplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                } else {
                    simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#060606"));
                }
                simplePagerTitleView.setTextSize(14);

                // Captures the tab's index so a tap selects the matching page. ViewPagerHelper
                // keeps the strip in step when the user swipes.
                simplePagerTitleView.setOnClickListener(v -> room_viewpager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                // Indicator fill follows the same device-count rule as the title colours.
                if (myHome.getDeviceList().size() > 0) {
                    indicator.setFillColor(Color.parseColor("#4BD0CA"));
                } else {
                    indicator.setFillColor(Color.parseColor("#BFE0E1"));
                }
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        //将ViewPager和ViewPagerIndicator绑定在一起
        ViewPagerHelper.bind(magicIndicator, room_viewpager);
    }


    protected void initView() {
        mNetWorkTip = mContentView.findViewById(R.id.network_tip);
        rl_content = mContentView.findViewById(R.id.rl_content);
        fl_shadow_1 = mContentView.findViewById(R.id.fl_shadow_1);
        fl_shadow_2 = mContentView.findViewById(R.id.fl_shadow_2);
        tv_home_add = mContentView.findViewById(R.id.tv_home_add);
        tv_home_sel = mContentView.findViewById(R.id.tv_home_sel);
        // setOnClickListener makes a view clickable even with a null listener, so each overlay
        // swallows taps instead of passing them to the views beneath.
        fl_shadow_1.setOnClickListener(null);
        fl_shadow_2.setOnClickListener(null);

        // First guide step: hides overlay 1 and reveals overlay 2.
        tv_home_add.setOnClickListener(view -> {
            fl_shadow_1.setVisibility(View.GONE);
            fl_shadow_2.setVisibility(View.VISIBLE);
        });
        // Final guide step: hides overlay 2, records that the guide was seen so initView keeps it
        // hidden later, and posts a home-page-shown event.
        tv_home_sel.setOnClickListener(view -> {
            fl_shadow_2.setVisibility(View.GONE);
            PreferenceUtils.putBoolean(getContext(), FIRST_SIGN_IN, false);
            RxBus.getIntanceBus().post(new HomePageShowEvent());
        });


        rl_horizontal_scroll = mContentView.findViewById(R.id.rl_horizontal_scroll);
        room_viewpager = mContentView.findViewById(R.id.room_viewpager);
        // The pager is the view slid by the network-tip animations below.
        mRlView = room_viewpager;
        // Keeps up to three room pages on each side of the current one alive while swiping.
        room_viewpager.setOffscreenPageLimit(3);
        mScreenWidth = BaseTools.getWindowsWidth(getActivity());
        magicIndicator = mContentView.findViewById(R.id.magic_indicator);
        // One fifth of the window width, for example 216 px on a 1080 px wide window.
        mItemWidth = mScreenWidth / 5;
        if (PreferenceUtils.getBoolean(getContext(), FIRST_SIGN_IN, true)) {
            fl_shadow_1.setVisibility(View.VISIBLE);
        } else {
            fl_shadow_1.setVisibility(View.GONE);
        }
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            room_viewpager.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void setChangeView() {
        initTab();
        initFragment();
    }


    private void initFragment() {
        // Reuses the list object but replaces every page with a new DeviceFragment on each
        // rebuild.
        if (fragments != null) {
            fragments.clear();
        } else {
            fragments = new ArrayList<Fragment>();
        }
        int count = roomBeans.size();
        List<Long> roomList = new ArrayList<>();
        // Each page gets its room's name and id as arguments. roomList collects the same ids in
        // the same order for the adapter.
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putString(NAME, roomBeans.get(i).getName());
            data.putLong(ID, roomBeans.get(i).getRoomId());
            roomList.add((roomBeans.get(i).getRoomId()));
            DeviceFragment newFragment = new DeviceFragment();
            newFragment.setArguments(data);
            fragments.add(newFragment);
        }
        mAdapetr = new NewsFragmentPagerAdapter(getFragmentManager(), fragments, roomList);
        room_viewpager.setAdapter(mAdapetr);
        room_viewpager.setOnPageChangeListener(pageListener);
    }


    protected void initPresenter() {
        mDeviceListFragmentPresenter = new DeviceListFragmentPresenter(this, this);
        // Reset on each view creation, and seeded with the all-devices entry so the strip has one
        // tab before any data arrives.
        roomBeans = new ArrayList<>();
        roomBean = new RoomBean();
        roomBean.setRoomId(ROOM_ID);
        roomBean.setName(getString(R.string.all_devices));
        roomBeans.add(0, roomBean);
    }

    protected void initMenu() {
        mtoolbar = mContentView.findViewById(R.id.toolbar_top_view);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mtoolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        mAcitionMenuView = mContentView.findViewById(R.id.actionMV);
        switchFamilyText = new SwitchFamilyText(requireContext(), mDeviceListFragmentPresenter);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Places the family switcher inside the toolbar next to the action views found above.
        getToolBar().addView(switchFamilyText, lp);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both add targets apply the same role check before asking the presenter for the QR-code
        // add flow.
        mContentView.findViewById(R.id.actionView).setOnClickListener(view -> {
            if (role == 0) {
                ToastUtil.shortToast(mContentView.getContext(), getString(R.string.home_add_device_no_permission_));
            } else {
                mDeviceListFragmentPresenter.addDevice(QRCODE);
            }
        });
        mAcitionMenuView.setOnClickListener(view -> {
            if (role == 0) {
                ToastUtil.shortToast(mContentView.getContext(), getString(R.string.home_add_device_no_permission_));
            } else {
                mDeviceListFragmentPresenter.addDevice(QRCODE);
            }
        });
    }

    @Override
    public void updateDeviceData(List<DeviceBean> data) {

    }

    @Override
    public void gotoCreateHome() {
        Log.d(TAG, "gotoCreateHome");
    }

    @Override
    public void loadStart() {

    }

    @Override
    public void loadFinish() {

    }

    @Override
    public void showBackgroundView() {

    }

    @Override
    public void hideBackgroundView() {

    }

    @Override
    public void showNetWorkTipView(int resId) {
        mNetWorkTip.setText(resId);
        // The animation runs only when visibility actually changes, so repeated calls while the
        // tip is showing just replace its text.
        if (mNetWorkTip.getVisibility() != View.VISIBLE) {
            AnimationUtil.translateView(mRlView, 0, 0, -mNetWorkTip.getHeight(), 0, 300, false, null);
            mNetWorkTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNetWorkTipView() {
        // Mirrors showNetWorkTipView: it animates only when the tip is not already gone.
        if (mNetWorkTip.getVisibility() != View.GONE) {
            AnimationUtil.translateView(mRlView, 0, 0, mNetWorkTip.getHeight(), 0, 300, false, null);
            mNetWorkTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the presenter release its resources when the view goes. Note that receiver and
        // listener callbacks can still call the presenter afterwards.
        mDeviceListFragmentPresenter.onDestroy();
    }

    IThingHomeChangeListener listener = new IThingHomeChangeListener() {
        @Override
        public void onHomeInvite(long homeId, String homeName) {
            Log.d(TAG, "onHomeInvite: " + homeName);
        }

        @Override
        public void onHomeRemoved(long homeId) {
            Log.d(TAG, "onHomeRemoved: " + homeId);
            myHome.getHomeId();
            // A removed home forces a fetch with init true, then clears the flag.
            mDeviceListFragmentPresenter.getDataFromServer(true);
            TuyaSmartApp.isInit = false;
        }

        @Override
        public void onHomeInfoChanged(long homeId) {
            // Uses and then clears the init flag the same way onCreateView does.
            mDeviceListFragmentPresenter.getDataFromServer(TuyaSmartApp.isInit);
            TuyaSmartApp.isInit = false;
        }

        @Override
        public void onHomeAdded(long homeId) {
            Log.d(TAG, "onHomeAdded: " + homeId);
        }

        @Override
        public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {
        }

        @Override
        public void onSharedGroupList(List<GroupBean> sharedGroupList) {
        }

        @Override
        public void onServerConnectSuccess() {

        }
    };

    //获取role
    private void getRole() {
        // Looks up the current home's members and copies the role of the entry whose uid matches
        // the signed-in user. With no match, or on error, role keeps its previous value.
        ThingHomeSdk.getMemberInstance().queryMemberList(FamilyManager.getInstance().getCurrentHomeId(), new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                for (MemberBean bean :
                        memberBeans) {
                    if (ThingHomeSdk.getUserInstance().getUser().getUid().equals(bean.getUid())) {
                        role = bean.getRole();
                        Log.d("LWC", "onSuccess: role=" + role);

                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }
}
