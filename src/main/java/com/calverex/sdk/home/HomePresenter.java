/*
 * Implements the home-manager API by forwarding queries, home creation and invite-code joins to a
 * HomeModel. Change listeners go to the HomeEventHub singleton instead, so they are shared across
 * presenters rather than held by this one. No call here adds logic of its own; results reach the
 * caller only through the callbacks passed in.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

public class HomePresenter extends BasePresenter implements IThingHomeManager {

    public final HomeManager homeManager;

    public HomePresenter() {
        // Built once per presenter with the application context and the handler inherited from
        // BasePresenter.
        this.homeManager = new HomeModel(ThingBaseSdk.getApplication(), mHandler);
    }

    @Override
    public void queryHomeList(IThingGetHomeListCallback callback) {
        homeManager.queryHomeList(callback);
    }

    @Override
    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, IThingHomeResultCallback callback) {
        homeManager.createHome(name, lon, lat, geoName, rooms, callback);
    }

    @Override
    public void queryHomeInfo(long homeId, IThingHomeResultCallback callback) {
        // The API's queryHomeInfo is served by the model's getHome.
        homeManager.getHome(homeId, callback);
    }

    @Override
    public void joinHomeByInviteCode(String inviteCode, IResultCallback callback) {
        homeManager.joinHomeByInviteCode(inviteCode, callback);
    }

    @Override
    public void registerThingHomeChangeListener(IThingHomeChangeListener listener) {
        HomeEventHub.getInstance().registerListener(listener);
    }

    @Override
    public void unRegisterThingHomeChangeListener(IThingHomeChangeListener listener) {
        HomeEventHub.getInstance().unregisterListener(listener);
    }

}
