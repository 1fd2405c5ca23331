/*
 * Controls one device group. Membership changes, renaming and dismissal each report through an
 * IResultCallback. Dp commands reach every member at once, given either as JSON text or as a map
 * keyed by dp code. Device updates go to the single IGroupListener that is registered, and
 * onDestroy ends the use of the instance.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.util.List;
import java.util.Map;

/**
 * Control of one device group.
 */
public interface IThingGroup {
    void addDevice(String devId, IResultCallback callback);

    void removeDevice(String devId, IResultCallback callback);

    void updateDeviceList(List<String> devIds, IResultCallback callback);

    void renameGroup(String name, IResultCallback callback);

    void dismissGroup(IResultCallback callback);

    /** Sends dps given as JSON text to every device of the group. */
    void publishDps(String dps, IResultCallback callback);

    /** Sends dps through the given channel (auto, LAN or internet). */
    void publishDps(String dps, ThingDevicePublishModeEnum publishMode, IResultCallback callback);

    /** Sends dps keyed by dp code. */
    void publishDpCodes(Map<String, Object> dpCodes, IResultCallback callback);

    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();

    void onDestroy();
}
