/*
 * Extends the general device interface with the calls a Matter device needs: dp publishing over a
 * chosen channel, dp queries and statistics, offline-reminder settings, and listeners for
 * warnings, upgrade status and ThingLink messages. Requests are asynchronous and answer through
 * their callbacks. The three boolean checks at the end answer at once, telling whether the MQTT
 * link is connected, whether the device is online over Matter and whether it is the vendor's own
 * Matter device.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.api.IGetDataPointStatCallback;
import com.calverex.smart.android.device.api.IPropertyCallback;
import com.calverex.smart.android.device.enums.DataPointTypeEnum;
import com.calverex.smart.android.device.enums.ThingSmartThingMessageType;
import com.calverex.smart.home.sdk.api.IWarningMsgListener;
import com.calverex.smart.home.sdk.callback.IThingDeviceUpgradeStatusCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.IsSupportOffLineBean;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.util.List;
import java.util.Map;

/**
 * A Matter device: the device calls of IThingDevice plus its Matter state (online over Matter,
 * the vendor's own Matter device or a third-party one).
 */
public interface IThingMatterDevice extends IThingDevice {
    void getDeviceProperty(IPropertyCallback<Map> callback);

    void saveDeviceProperty(String type, String unit, IResultCallback callback);

    /**
     * This overload takes the mode as free text, while the next one takes
     * ThingDevicePublishModeEnum.
     */
    void publishDps(String dps, String mode, IResultCallback callback);

    void publishDps(String dps, ThingDevicePublishModeEnum publishModeEnum, IResultCallback callback);

    void publishCommands(Map<String, Object> commands, IResultCallback callback);

    void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback);

    void publishThingMessageWithType(ThingSmartThingMessageType type, Object obj, IResultCallback callback);

    void queryData(String data, IResultCallback callback);

    /**
     * The offline-reminder calls take devId explicitly, even though IThingMatterDevicePlugin
     * already binds the instance to a device id when it creates it.
     */
    void getOfflineReminderStatus(String devId, IThingResultCallback<Boolean> callback);

    void setOfflineReminderStatus(String devId, boolean isWarn, IResultCallback callback);

    void getOfflineReminderSupportStatus(String devId, IThingResultCallback<IsSupportOffLineBean> callback);

    void getDataPointStat(DataPointTypeEnum type, long startTime, int number, String dpId,
                          IGetDataPointStatCallback callback);

    void registerWarnMessageListener(IWarningMsgListener listener);

    void registerUpgradeStatusListener(IThingDeviceUpgradeStatusCallback callback);

    void registerThingLinkMessageListener(IThingLinkDeviceListener listener);

    /**
     * Takes no argument, so it clears whichever listener registerThingLinkMessageListener set.
     */
    void unRegisterThingLinkMessageListener();

    boolean isMqttConnect();

    boolean isMatterOnline();

    boolean isThingMatter();
}
