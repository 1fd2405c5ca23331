/*
 * Chains asynchronous SDK calls: the home list, then, for a new user on the first load, creation
 * of a default home, then the chosen home's detail. A home's detail ends either in loadHome's
 * success, which stores the home as current in FamilyManager, FamilySpHelper and the preference,
 * or in loadFailed. Both set DeviceListFragment.isSuccessLoad and end the view's loading state.
 * The callbacks check mView, which onDestroy sets to null, so results that arrive after the
 * fragment is gone never reach the UI.
 */
package com.tuya.smart.android.demo.base.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.fragment.DeviceListFragment;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.view.IDeviceListFragmentView;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.family.FamilySpHelper;

import java.util.Arrays;
import java.util.List;

/**
 * The home page: loads the user's homes, picks the current one (the one chosen before, else the
 * first; a user without a home gets a default home with its rooms) and hands its rooms and devices
 * to the view; switches homes and opens the add-device screen.
 */
public class DeviceListFragmentPresenter extends BasePresenter {
    /** Preference of the current home's id (DeviceFragmentPresenter reads it). */
    private static final String HOME_ID = "homeId";
    /** The add-device screen (part of the pairing screens), found by name. */
    public static final String ADD_DEVICE_ACTIVITY = "com.tuya.smart.android.demo.config.AddDeviceMainActivity";

    /**
     * Used to start screens from whatever activity it is attached to when addDevice runs.
     */
    private final Fragment mFragment;
    private final Context mContext;
    private IDeviceListFragmentView mView;

    public DeviceListFragmentPresenter(Fragment fragment, IDeviceListFragmentView view) {
        mFragment = fragment;
        // Taken once at construction; createDefaultHome reads its strings.
        mContext = fragment.getActivity();
        mView = view;
    }

    /**
     * Loads the homes and the current home's detail. isInit is true for the first load after a
     * sign-in: a user without homes then gets the default home.
     */
    public void getDataFromServer(final boolean isInit) {
        if (mView != null) {
            mView.loadStart();
        }
        FamilyManager.getInstance().getHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                if (mView == null) {
                    return;
                }
                // With no homes, the view is sent to home creation, and only the first load after
                // sign-in also creates a home itself.
                if (homeBeans == null || homeBeans.isEmpty()) {
                    mView.gotoCreateHome();
                    if (isInit) {
                        createDefaultHome();
                    }
                    return;
                }
                // With homes 5 and 7 and current id 7, home 7 loads; with current id 9 and no
                // stored match, home 5 loads.
                loadHome(pickHome(homeBeans).getHomeId());
            }

            @Override
            public void onError(String errorCode, String error) {
                loadFailed();
            }
        });
    }

    /** The current home when it is among the homes, else the one stored for the user, else the first. */
    private HomeBean pickHome(List<HomeBean> homeBeans) {
        long current = FamilyManager.getInstance().getCurrentHomeId();
        // 0 is treated as no current home, so the home stored for the user is tried next.
        if (current == 0) {
            HomeBean stored = new FamilySpHelper().getCurrentHome();
            current = stored == null ? 0 : stored.getHomeId();
        }
        for (HomeBean home : homeBeans) {
            if (home.getHomeId() == current) {
                return home;
            }
        }
        // Neither id is among the homes, so the first is used; the caller has already checked that
        // the list is not empty.
        return homeBeans.get(0);
    }

    private void createDefaultHome() {
        // Three rooms, with names taken from the string resources.
        List<String> rooms = Arrays.asList(mContext.getString(R.string.room_living_room),
                mContext.getString(R.string.room_bedroom), mContext.getString(R.string.room_baby_room));
        // Created with only a name and the room list; the other arguments are left at 0 and empty.
        ThingHomeSdk.getHomeManagerInstance().createHome(mContext.getString(R.string.my_home), 0, 0, "", rooms,
                new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        // The new home goes through the same detail load, so it becomes current
                        // like any other home.
                        loadHome(bean.getHomeId());
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        loadFailed();
                    }
                });
    }

    private void loadHome(long homeId) {
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // Recorded in three places: in memory, in the FamilySpHelper store that pickHome
                // reads next time, and in the HOME_ID preference.
                FamilyManager.getInstance().setCurrentHome(bean);
                new FamilySpHelper().putCurrentHome(bean);
                PreferencesUtil.set(HOME_ID, bean.getHomeId());
                // The static flag records the outcome whether or not a view is still attached.
                DeviceListFragment.isSuccessLoad = true;
                if (mView != null) {
                    // Clears a network tip left by an earlier failure.
                    mView.hideNetWorkTipView();
                    mView.updateRoomData(bean);
                    mView.loadFinish();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                loadFailed();
            }
        });
    }

    /**
     * Shared by all three failure points: the home list, default home creation and the home
     * detail.
     */
    private void loadFailed() {
        DeviceListFragment.isSuccessLoad = false;
        if (mView != null) {
            mView.loadFinish();
            mView.showNetWorkTipView(R.string.error_description_network);
        }
    }

    /** Makes the home current and loads it. */
    public void switchHome(HomeBean homeBean) {
        // Set before the detail arrives, so a load started meanwhile already picks this home in
        // pickHome.
        FamilyManager.getInstance().setCurrentHome(homeBean);
        loadHome(homeBean.getHomeId());
    }

    /** Opens the add-device screen (type: how the device is to be paired, e.g. by QR code). */
    public void addDevice(int type) {
        Activity activity = mFragment.getActivity();
        // Returns without doing anything when the fragment is not attached.
        if (activity == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent();
        // The target is resolved at run time; starting fails if no activity with that name is
        // declared.
        intent.setClassName(activity, ADD_DEVICE_ACTIVITY);
        // The pairing type travels under the key "type".
        intent.putExtra("type", type);
        ActivityUtils.startActivity(activity, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the view is null, later SDK callbacks no longer touch the UI.
        mView = null;
    }
}
