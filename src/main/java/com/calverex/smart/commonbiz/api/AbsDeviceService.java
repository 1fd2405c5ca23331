/*
 * Sets out the contract a device micro-service must meet. As an abstract MicroService that also
 * implements OnDeviceServiceListener and ICommonDeviceOperation, it requires a concrete subclass
 * to supply the listener callbacks, the bulk remove and dismiss operations, and every method
 * declared here. publishDps and getDeviceParse are overloaded on a String device id versus a long
 * group id, while removeGroup takes its group id as a String.
 */
package com.calverex.smart.commonbiz.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.commonbiz.api.callback.ISingleDeviceRemoveResultCallback;
import com.calverex.smart.commonbiz.api.infrared.IInfraredSubDevDisplayManager;
import com.calverex.smart.commonbiz.api.ipc.IIPCSubDevDisplayManager;
import com.calverex.smart.commonbiz.bean.IClientParseBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Contains all device related events and device-related operations.
 */
public abstract class AbsDeviceService extends MicroService implements OnDeviceServiceListener, ICommonDeviceOperation {
    public abstract void registerDeviceServiceListener(OnDeviceServiceListener listener);

    public abstract void publishDps(String devId, String dpStr, IResultCallback callback);

    public abstract void publishDps(long groupId, String dpStr, IResultCallback callback);

    public abstract void removeDevice(String devId, ISingleDeviceRemoveResultCallback callback);

    public abstract void removeGroup(String groupId, IResultCallback callback);

    /**
     * One call registers a device-status listener and a group-status listener together, and
     * unregisterClientStatusListener takes the same pair to detach them.
     */
    public abstract void registerClientStatusListener(OnDeviceStatusListener onDeviceStatusListener, OnGroupStatusListener onDeviceStatusListener2);

    public abstract void unregisterClientStatusListener(OnDeviceStatusListener onDeviceStatusListener, OnGroupStatusListener onDeviceStatusListener2);

    public abstract IClientParseBean getDeviceParse(long groupId);

    public abstract IClientParseBean getDeviceParse(String devId);

    public abstract IClientParseBean updateDeviceParseData(DeviceBean deviceBean);

    public abstract IClientParseBean updateGroupParseData(GroupBean groupBean);

    public abstract void unregisterDeviceServiceListener(OnDeviceServiceListener deviceServiceListener);

    /**
     * Redeclared as abstract so that every concrete subclass must supply its own teardown instead
     * of inheriting one.
     */
    @Override
    public abstract void onDestroy();

    public abstract void clearCache();

    public abstract void onLogout();

    /**
     * Device ids and group ids arrive as separate lists, matching the String and long id types
     * used elsewhere in this class.
     */
    public abstract void clearCacheWhenClientLose(List<String> devIdList, List<Long> groupIdList);

    public abstract IIPCSubDevDisplayManager getIpcSubDevDisplayManager();

    public abstract IInfraredSubDevDisplayManager getInfraredSubDevShownManager();
}
