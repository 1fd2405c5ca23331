/*
 * Account-level home list, obtained through ThingHomeSdk.getHomeManagerInstance. Queries and
 * changes answer through callbacks, and change events go to IThingHomeChangeListener.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/** The account's list of homes: query, create, join, and listen for changes. */
public interface IThingHomeManager {
    void queryHomeList(IThingGetHomeListCallback callback);

    void createHome(String name, double lon, double lat, String geoName, List<String> rooms, IThingHomeResultCallback callback);

    void queryHomeInfo(long homeId, IThingHomeResultCallback callback);

    /**
     * Joins a home by its invite code; the outcome arrives through callback.
     */
    void joinHomeByInviteCode(String inviteCode, IResultCallback callback);

    void registerThingHomeChangeListener(IThingHomeChangeListener listener);

    void unRegisterThingHomeChangeListener(IThingHomeChangeListener listener);

    /** Old name of registerThingHomeChangeListener. */
    default void registerTuyaHomeChangeListener(IThingHomeChangeListener listener) {
        // Forwards to the Thing-named method, so implementers only write that one; an implementer
        // that overrides only this name does not change calls made under the new name.
        registerThingHomeChangeListener(listener);
    }

    /** Old name of unRegisterThingHomeChangeListener. */
    default void unRegisterTuyaHomeChangeListener(IThingHomeChangeListener listener) {
        // Forwards the same way as the register default above it.
        unRegisterThingHomeChangeListener(listener);
    }
}
