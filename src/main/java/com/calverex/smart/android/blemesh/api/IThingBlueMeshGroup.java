/*
 * Handle on one mesh group: every membership, naming and publish call reports its outcome through
 * an IResultCallback, and the group listener hears changes between registerGroupListener and
 * unRegisterGroupListener.
 */
package com.calverex.smart.android.blemesh.api;

import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.util.List;
import java.util.Map;

/**
 * One group of a BLE mesh: its members, its name and dp commands to all of them.
 */
public interface IThingBlueMeshGroup {

    void addDevice(String devId, IResultCallback callback);

    /**
     * Replaces membership with a whole list in one call, unlike addDevice and removeDevice, which
     * change one device per call.
     */
    void updateDeviceList(List<String> devIds, IResultCallback callback);

    void removeDevice(String devId, IResultCallback callback);

    void queryGroupStatus(IResultCallback callback);

    void renameGroup(String name, IResultCallback callback);

    void dismissGroup(IResultCallback callback);

    void publishDps(String dps, IResultCallback callback);

    /**
     * Same publish as the two-argument form, with the publish mode picked from
     * ThingDevicePublishModeEnum.
     */
    void publishDps(String dps, ThingDevicePublishModeEnum strategy, IResultCallback callback);

    /**
     * Takes dp values as a map keyed by dp code instead of a dps string.
     */
    void publishDpCodes(Map<String, Object> dpCodes, IResultCallback callback);

    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();

    void onDestroy();
}
