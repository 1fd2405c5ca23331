/*
 * The home module implements this interface. Homes and rooms are made per long id, while the
 * manager, member, sharing and data objects come from getters. IThingDevicePlugin reads device
 * data through getDataInstance.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.api.IThingHomeMember;
import com.calverex.smart.home.sdk.api.IThingRoom;

/** The home module: the home list, one home, one room, members, sharing and the cached data. */
public interface IThingHomePlugin {
    IThingHomeManager getHomeManagerInstance();

    IThingHome newHomeInstance(long homeId);

    IThingRoom newRoomInstance(long roomId);

    IThingHomeMember getMemberInstance();

    IThingHomeDeviceShare getDeviceShareInstance();

    IThingHomeDataManager getDataInstance();
}
