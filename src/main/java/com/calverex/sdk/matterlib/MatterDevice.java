/*
 * Represents one Matter device by id. On construction it reads the device's DeviceBean from the
 * device plugin's cached list and registers itself with ThingMatterController for data point and
 * online status reports. Incoming reports are forwarded to whichever IDevListener and
 * IDeviceListener the caller registered, and the two-argument publishDps sends data points out
 * through the same controller. onDestroy removes the registration made in the constructor, so each
 * instance should be paired with one onDestroy call.
 */
package com.calverex.sdk.matterlib;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.api.ThingMatterDpCallback;
import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.api.IGetDataPointStatCallback;
import com.calverex.smart.android.device.api.IPropertyCallback;
import com.calverex.smart.android.device.enums.DataPointTypeEnum;
import com.calverex.smart.android.device.enums.ThingSmartThingMessageType;
import com.calverex.smart.home.sdk.api.IWarningMsgListener;
import com.calverex.smart.home.sdk.callback.IThingDeviceUpgradeStatusCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingLinkDeviceListener;
import com.calverex.smart.sdk.api.IThingMatterDevice;
import com.calverex.smart.sdk.api.WifiSignalListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.IsSupportOffLineBean;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MatterDevice implements IThingMatterDevice, ThingMatterDpCallback {

    private static final String TAG = "thing_matter _ThingSmartMatterDevice";

    /**
     * The id used both for the controller registration and as the device id in every forwarded
     * report.
     */
    public String devId;
    /**
     * Looked up once in the constructor and never refreshed. It is null when the device plugin
     * service is unavailable, and the online and Thing-Matter checks then return false.
     */
    public DeviceBean mDeviceBean;

     /**
      * Each listener slot holds one listener; registering again replaces the previous one rather
      * than adding to it.
      */
     public IDevListener mDevListener;
           public IDeviceListener mDeviceListener;

    /**
     * Registration passes this object to the controller before any listener is set, and reports
     * that arrive meanwhile are dropped by onReport's null checks.
     */
    public MatterDevice(final String devId) {
        this.devId = devId;
        // 设置设备信息
        this.mDeviceBean = getDeviceBean(devId);
        // 设置设备上报监听
        ThingMatterController.INSTANCE.addMatterListener(devId, this);
    }

    /**
     * Returns null if no IThingDevicePlugin service is registered; otherwise it returns whatever
     * the plugin's device list cache holds for devId.
     */
    private DeviceBean getDeviceBean(String devId){
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (null == plugin) {
            return null;
        }
        return plugin.getDevListCacheManager().getDev(devId);
    }

    @Override
    public void getDp(String dpCode, IResultCallback iResultCallback) {

    }

    @Override
    public void getDpList(List<String> dpCodes, IResultCallback iResultCallback) {

    }

    @Override
    public void unRegisterDevListener() {

    }

    @Override
    public void registerDeviceListener(IDeviceListener deviceListener) {
        mDeviceListener = deviceListener;
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> iPropertyCallback) {

    }

    @Override
    public void saveDeviceProperty(String type, String unit, IResultCallback iResultCallback) {

    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        // matter 设备的 dp 下发
        ThingMatterController.INSTANCE.sendDps(mDeviceBean, dps, callback);
    }

    @Override
    public void publishDps(String dps, String mode, IResultCallback iResultCallback) {

    }

    @Override
    public void publishCommands(Map<String, Object> map, IResultCallback iResultCallback) {

    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> list, IResultCallback iResultCallback) {

    }

    @Override
    public void publishDps(String str, ThingDevicePublishModeEnum publishModeEnum, IResultCallback iResultCallback) {

    }

    @Override
    public void publishThingMessageWithType(ThingSmartThingMessageType type, Object obj, IResultCallback iResultCallback) {

    }

    @Override
    public void queryData(String data, IResultCallback callback) {

    }

    @Override
    public void getOfflineReminderStatus(String devId, IThingResultCallback<Boolean> callback) {

    }

    @Override
    public void setOfflineReminderStatus(String devId, boolean isWarn, IResultCallback iResultCallback) {

    }

    @Override
    public void getOfflineReminderSupportStatus(String devId, IThingResultCallback<IsSupportOffLineBean> iThingResultCallback) {

    }

    @Override
    public void getDataPointStat(DataPointTypeEnum type, long i, int number, String s2, IGetDataPointStatCallback callback) {

    }

    @Override
    public void registerDevListener(IDevListener iDevListener) {
        mDevListener = iDevListener;
    }

    @Override
    public void removeDevice(IResultCallback iResultCallback) {

    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
    }

    @Override
    public void registerWarnMessageListener(IWarningMsgListener iWarningMsgListener) {

    }

    @Override
    public void updateIcon(File icon, IResultCallback callback) {

    }

    @Override
    public void registerUpgradeStatusListener(IThingDeviceUpgradeStatusCallback iThingDeviceUpgradeStatusCallback) {

    }

    @Override
    public void registerThingLinkMessageListener(IThingLinkDeviceListener listener) {

    }

    @Override
    public void unRegisterThingLinkMessageListener() {

    }

    @Override
    public void requestWifiSignal(WifiSignalListener wifiSignalListener) {

    }

    @Override
    public boolean isMqttConnect() {
        return false;
    }

    @Override
    public void resetFactory(IResultCallback callback) {

    }

    /**
     * Online state here comes from whether the connect manager has discovered devId, not from any
     * flag on the cached DeviceBean.
     */
    @Override
    public boolean isMatterOnline() {
        if (mDeviceBean == null) {
            return false;
        }
        boolean isOnline = ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(devId);
        return isOnline;
    }

    @Override
    public boolean isThingMatter() {
        if (mDeviceBean == null) {
            return false;
        }
        return mDeviceBean.isThingMatter();
    }

    /**
     * Must be given the same devId and this same instance used in the constructor so that the
     * controller registration is removed.
     */
    @Override
    public void onDestroy() {
        // 移除监听
        ThingMatterController.INSTANCE.removeMatterListener(devId, this);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    /**
     * The incoming devId is ignored and this.devId is reported instead. IDevListener gets the raw
     * dps string before IDeviceListener gets it parsed; for example, {"1":true} arrives there as a
     * JSONObject keyed "1". Malformed dps therefore fails only after IDevListener has been
     * notified.
     */
    @Override
    public void onReport(final String devId, final String dps) {
        if (mDevListener != null) {
            mDevListener.onDpUpdate(this.devId, dps);
        }
        if (mDeviceListener != null) {
            mDeviceListener.onDpUpdate(this.devId, JSONObject.parseObject(dps));
        }
    }

    /**
     * Only IDevListener learns of status changes; a registered IDeviceListener is not told. The
     * log line shows the incoming devId, while the forwarded call uses this.devId.
     */
    @Override
    public void onStatusReport(final String devId, boolean online) {
        L.v(TAG, String.format("onStatusReport:%s is %s", devId, online ? "online" : "offline"));
        if (mDevListener != null) {
            mDevListener.onStatusChanged(this.devId, online);
        }
    }
}
