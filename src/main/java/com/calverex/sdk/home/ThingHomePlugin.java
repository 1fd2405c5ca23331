/*
 * Provides the home module's entry objects. The home manager, member, sharing and data instances
 * are each created lazily once and then reused, while home and room objects are new on every call.
 * All the lazy getters and onDestroy share this object's lock, so a getter never runs in the
 * middle of a reset. After onDestroy, the next getter call builds a fresh instance.
 */
package com.calverex.sdk.home;

import android.app.Application;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.sdk.home.cache.ThingHomeRelationCacheManager;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.api.IThingHomeMember;
import com.calverex.smart.home.sdk.api.IThingRoom;
import com.calverex.smart.interior.api.IThingHomePlugin;

/**
 * The home module registered in PluginManager under IThingHomePlugin: the home list
 * (HomePresenter), one home (ThingHome), one room (ThingRoom), the members (HomeMemberModel),
 * device sharing and the cached home data.
 */
public class ThingHomePlugin extends AbstractComponentService implements IThingHomePlugin {

    private IThingHomeManager homeManager;
    private IThingHomeMember member;
    private IThingHomeDeviceShare deviceShare;
    private IThingHomeDataManager dataManager;

    /**
     * No setup is done at start; each object is built on its first request.
     */
    @Override
    public void init(Application application) {
    }

    @Override
    public void dependencies() {
    }

    /** Drops the cached homes, their relations and the instances (sign-out); they are made again on next use. */
    @Override
    public synchronized void onDestroy() {
        // The home cache and relations are cleared along with the instances, and callers still
        // holding old instances keep using them.
        HomeBeanCache.getInstance().clear();
        ThingHomeRelationCacheManager.getInstance().clearRelation();
        homeManager = null;
        member = null;
        deviceShare = null;
        dataManager = null;
    }

    @Override
    public synchronized IThingHomeManager getHomeManagerInstance() {
        if (homeManager == null) {
            homeManager = new HomePresenter();
        }
        return homeManager;
    }

    @Override
    public IThingHome newHomeInstance(long homeId) {
        // Not cached: each call returns a new ThingHome, but listeners registered on any of them
        // for the same id are shared through ThingHome's static maps.
        return new ThingHome(homeId);
    }

    @Override
    public IThingRoom newRoomInstance(long roomId) {
        // Also a new object on every call, with nothing kept by the plugin.
        return new ThingRoom(roomId);
    }

    @Override
    public synchronized IThingHomeMember getMemberInstance() {
        if (member == null) {
            member = new ThingHomeMember();
        }
        return member;
    }

    @Override
    public synchronized IThingHomeDeviceShare getDeviceShareInstance() {
        if (deviceShare == null) {
            deviceShare = new ThingHomeDeviceShare();
        }
        return deviceShare;
    }

    @Override
    public synchronized IThingHomeDataManager getDataInstance() {
        if (dataManager == null) {
            dataManager = new ThingHomeDataManager();
        }
        return dataManager;
    }
}
